/*
 * Holds one queued HTTP report: its row id, the request method, URL, header and parameter strings,
 * and a retry count. ServiceDB fills these fields from table rows and updates them as rows change.
 */
package com.calbedex.v2.odr.bean;

/***
 *
 * ReportTask represents a report request obj.
 */
public class ReportTask {

	/**
	 * ServiceDB sets this from the table's _id column and uses it to update or delete that row.
	 */
	public int recordId;
	public boolean reportSucceed;
	/**
	 * ServiceDB.asynInsert and asynUpdateReportRecord increment this field directly on the object
	 * passed in.
	 */
	public int reportCount;
	public String method;
	public String url;
	public String requestHead;
	public String requestParams;



	public boolean getReportSucceed() {
		return reportSucceed;
	}

	public void setReportSucceed(boolean reportSucceed) {
		this.reportSucceed = reportSucceed;
	}

	public int getReportCount() {
		return reportCount;
	}

	public void setReportCount(int reportCount) {
		this.reportCount = reportCount;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getRequestHead() {
		return requestHead;
	}
	public void setRequestHead(String requestHead) {
		this.requestHead = requestHead;
	}
	public String getRequestParams() {
		return requestParams;
	}
	public void setRequestParams(String requestParams) {
		this.requestParams = requestParams;
	}



	@Override
	public boolean equals(Object reprotTask) {

		boolean ret = false;
		if(reprotTask instanceof ReportTask){
			ReportTask other = (ReportTask)reprotTask;
			// hashCode is not overridden, so two tasks are equal only when their Object hash codes
			// match; equal field values alone do not make them equal.
			if(this.hashCode() == other.hashCode()) ret = true;
		}
		return ret;
	}

	@Override
	public String toString() {

		//assemble every thing here...
		StringBuffer sb = new StringBuffer();
		// reportCount and reportSucceed are left out of the text, and null fields print as "null".
		sb.append("{").append("recordId:" + recordId).append(" method:"+method).append(" url:" +url).
		append(" requestHead:" + requestHead).append(" requestParams:" +requestParams).append("}");
		return sb.toString();
	}
}
