package com.google.android.vending.licensing;

public final class ValidationException extends Exception {
    private static final long serialVersionUID = 1L;

    public ValidationException() {
        super();
    }
    
    public ValidationException(String string) {
        super(string);
    }
}
