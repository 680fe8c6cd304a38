/*
 * Abstract base that gives every bean a timestamp, starting at 0, and a title.
 */
package com.prinodor.sdk.bean.model;

public abstract class BaseBean {
	private Long timestamp = 0L;
	private String title;

	private Long getTimestamp() {
		return timestamp;
	}

	private String getTitle() {
		return title;
	}
}
