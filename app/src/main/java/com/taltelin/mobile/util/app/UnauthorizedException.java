package com.taltelin.mobile.util.app;

/**
 * The service refused the user's credentials or session.
 */
public class UnauthorizedException extends Exception {

    public UnauthorizedException() {
    }

    public UnauthorizedException(String message) {
        super(message);
    }
}
