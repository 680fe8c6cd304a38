/*
 * Holds the SDK version and vOpenId columns; vOpenId is replaced on each player event, and both
 * start as "".
 */
package com.calbedex.v2.model;

public class SDKParamBean {

    private String SdkVersion = "";
    private String vOpenId = "";

    public String getSdkVersion() {
        return SdkVersion;
    }

    public void setSdkVersion(String SdkVersion) {
        this.SdkVersion = SdkVersion;
    }

    public String getvOpenId() {
        return vOpenId;
    }

    public void setvOpenId(String vOpenId) {
        this.vOpenId = vOpenId;
    }
}
