/*
 * Holds the four text columns of one custom event; each starts as "", and a setter may store null,
 * which CalbeDexV2API sends as empty text.
 */
package com.calbedex.v2.model;

public class CustomEventFlowBean {

    private String EventId = "";
    private String EventParam = "";
    private String EventParamValue = "";
    /**
     * Kept as plain text; no time format is checked or imposed.
     */
    private String EventTime = "";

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

    public String getEventTime() {
        return EventTime;
    }

    public void setEventTime(String EventTime) {
        this.EventTime = EventTime;
    }
}
