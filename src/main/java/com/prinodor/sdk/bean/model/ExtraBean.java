/*
 * Bean that holds a tag and a RequestDetails value, next to the timestamp and title it inherits
 * from BaseBean.
 */
package com.prinodor.sdk.bean.model;

public final class ExtraBean extends BaseBean {

	private String tag;
	private com.prinodor.sdk.bean.req.RequestDetails extra;

	/**
	 * @return the tag
	 */
	private String getTag() {
		return tag;
	}

	/**
	 * @return the extra
	 */
	private com.prinodor.sdk.bean.req.RequestDetails getExtra() {
		return extra;
	}

}
