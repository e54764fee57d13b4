package com.taltelin.mobile.util.app;

/**
 * The account is locked after too many failed sign-ins.
 */
public class AccountLockedOutException extends UnauthorizedException {

    public AccountLockedOutException(String message) {
        super(message);
    }
}
