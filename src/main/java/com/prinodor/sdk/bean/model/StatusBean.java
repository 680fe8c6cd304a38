package com.prinodor.sdk.bean.model;

/**
 * Holds a message and a code. The code is a boxed Integer, so it stays null until set instead of
 * defaulting to 0.
 */
public final class StatusBean extends BaseBean {
	private String message;
	private Integer code;

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the code
	 */
	public final Integer getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public final void setCode(Integer code) {
		this.code = code;
	}

}
