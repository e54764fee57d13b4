package com.taltelin.mobile.util.app;

/**
 * The user id is valid but the account is not confirmed yet.
 */
public class ValidIdButNotConfirmedException extends UnauthorizedException {

    public ValidIdButNotConfirmedException() {
        super("The account is not confirmed");
    }

    public ValidIdButNotConfirmedException(String message) {
        super(message);
    }
}
