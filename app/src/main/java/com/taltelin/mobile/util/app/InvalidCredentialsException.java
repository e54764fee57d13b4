package com.taltelin.mobile.util.app;

/**
 * The user name or password is wrong.
 */
public class InvalidCredentialsException extends UnauthorizedException {

    public InvalidCredentialsException(String message) {
        super(message);
    }
}
