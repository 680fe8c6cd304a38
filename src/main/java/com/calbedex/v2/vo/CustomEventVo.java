/*
 * Holds one custom event for a report: an event id, a parameter name and its value, plus a spare
 * string field. Every field starts as an empty string, so an unset field reads as "" rather than
 * null; a setter given null stores null.
 */
package com.calbedex.v2.vo;

public class CustomEventVo {

    private String EventId = "";
    private String EventParam = "";
    private String EventParamValue = "";
    private String ExtStr1 = "";

    public String getEventId() {
        return EventId;
    }

    public void setEventId(String EventId) {
        this.EventId = EventId;
    }

    public String getEventParam() {
        return EventParam;
    }

    public void setEventParam(String EventParam) {
        this.EventParam = EventParam;
    }

    public String getEventParamValue() {
        return EventParamValue;
    }

    public void setEventParamValue(String EventParamValue) {
        this.EventParamValue = EventParamValue;
    }

    public String getExtStr1() {
        return ExtStr1;
    }

    public void setExtStr1(String ExtStr1) {
        this.ExtStr1 = ExtStr1;
    }
}
