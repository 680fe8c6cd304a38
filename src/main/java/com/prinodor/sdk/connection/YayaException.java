/*
 * Checked exception for this package; the wrapping constructor keeps the given exception's cause
 * when present, otherwise the exception itself.
 */
package com.prinodor.sdk.connection;

public final class YayaException extends Exception {
    private static final long serialVersionUID = 1L;

    public YayaException(Exception e) {
        super(e.getCause() != null ? e.getCause() : e);
    }

    public YayaException(String detailMessage) {
        super(detailMessage);
    }
}
