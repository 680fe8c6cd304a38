/*
 * Mutable name-value Header; both fields are null until set.
 */
package com.calbedex.v2.odr.impl;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.message.BasicHeader;

public class SimpleHeader implements Header {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Builds a new BasicHeader from the current name and value on each call, so later setter
     * changes show up in the parsed elements.
     */
    public HeaderElement[] getElements() {
        return new BasicHeader(name, value).getElements();
    }
}
