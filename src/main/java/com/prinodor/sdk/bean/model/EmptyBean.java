/*
 * Declares no members of its own; only BaseBean's timestamp and title.
 */
package com.prinodor.sdk.bean.model;

public final class EmptyBean extends BaseBean {}
