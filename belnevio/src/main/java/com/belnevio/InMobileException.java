package com.belnevio;

/**
 * An error of the device-check service, with its error code.
 */
public class InMobileException extends Exception {
    private final String errorCode;

    public InMobileException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
