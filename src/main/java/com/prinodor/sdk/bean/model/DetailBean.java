package com.prinodor.sdk.bean.model;

/**
 * Pairs a name with a RequestDetails object. Both are null until set, and getDetails returns the
 * held reference itself.
 */
public final class DetailBean extends BaseBean {
	private String name;
	private com.prinodor.sdk.bean.req.RequestDetails details;

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the details
	 */
	public final com.prinodor.sdk.bean.req.RequestDetails getDetails() {
		return details;
	}

	/**
	 * @param details
	 *            the details to set
	 */
	public final void setDetails(com.prinodor.sdk.bean.req.RequestDetails details) {
		this.details = details;
	}
}
