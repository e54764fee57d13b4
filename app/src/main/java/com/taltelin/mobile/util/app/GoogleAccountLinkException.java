package com.taltelin.mobile.util.app;

/**
 * Linking the Google account failed.
 */
public class GoogleAccountLinkException extends ApplicationException {

    public GoogleAccountLinkException(String message) {
        super(message);
    }
}
