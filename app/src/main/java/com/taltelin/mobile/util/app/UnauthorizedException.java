package com.taltelin.mobile.util.app;

/**
 * The service refused the user's credentials or session.
 */
public class UnauthorizedException extends ApplicationException {

    public UnauthorizedException(String message) {
        super(message);
    }
}
