/*
 * Mutable holder for the per-event columns that every record shares; the event methods overwrite
 * the method and time on it before building a record.
 */
package com.calbedex.v2.model;

public class CommonParamBean {

    /**
     * String fields start as "", so getters return empty text rather than null until a setter
     * runs.
     */
    private String dtEventTime = "";
    /**
     * Login time in epoch milliseconds; it is 0 until set.
     */
    private long mSessionStartTime;
    private String ExtStr1 = "";
    private String DlogSdkVersion = "";
    private String RequestIP = "";
    /**
     * Event name that newRecord writes as the first column of the record.
     */
    private String method = "";

    public String getDtEventTime() {
        return dtEventTime;
    }

    public void setDtEventTime(String dtEventTime) {
        this.dtEventTime = dtEventTime;
    }

    public long getmSessionStartTime() {
        return mSessionStartTime;
    }

    public void setmSessionStartTime(long mSessionStartTime) {
        this.mSessionStartTime = mSessionStartTime;
    }

    public String getExtStr1() {
        return ExtStr1;
    }

    public void setExtStr1(String ExtStr1) {
        this.ExtStr1 = ExtStr1;
    }

    public String getDlogSdkVersion() {
        return DlogSdkVersion;
    }

    public void setDlogSdkVersion(String DlogSdkVersion) {
        this.DlogSdkVersion = DlogSdkVersion;
    }

    public String getRequestIP() {
        return RequestIP;
    }

    public void setRequestIP(String RequestIP) {
        this.RequestIP = RequestIP;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
