/*
 * Adds no fields beyond the timestamp and title inherited from BaseBean.
 */
package com.prinodor.sdk.bean.model;

public final class PlainBean extends BaseBean {}
