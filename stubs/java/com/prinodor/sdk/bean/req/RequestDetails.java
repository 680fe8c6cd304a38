// Stand-in for the voice SDK's request-details bean (part of the outside Yaya native bridge).
package com.prinodor.sdk.bean.req;

public class RequestDetails {
}
