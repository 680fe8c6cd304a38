/*
 * Callback interface that takes a status code with response text, one method for success and one
 * for failure.
 */
package com.calbedex.v2.odr.internal;

public interface DSResponseHandler {

    void onSuccess(int statusCode, String content);

    void onFailure(int statusCode, String content);
}
