package com.calbedex.v2.odr.internal;

/** Query parameters of a GET; no caller fills any, so it carries none. */
public class DSRequestParams {

    @Override
    public String toString() {
        return "";
    }
}
