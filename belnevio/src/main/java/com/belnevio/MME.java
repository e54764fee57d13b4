package com.belnevio;

import android.app.Application;

/**
 * Stand-in for the registration client of the fraud-check (device check) vendor service, whose SDK part and
 * server are not in this source and can't be had here. It registers nothing and sends nothing: every call
 * completes at once with an InMobileException (code NOT_CONFIGURED), which the app logs and carries on.
 */
public final class MME {
    static final String NOT_CONFIGURED = "NOT_CONFIGURED";
    private static final MME INSTANCE = new MME();

    private MME() {
    }

    public static MME getInstance() {
        return INSTANCE;
    }

    static InMobileException notConfigured(String call) {
        return new InMobileException(NOT_CONFIGURED, call + ": no fraud-check service is configured here");
    }

    public void init(Application application, String accountId, byte[] serverKeys, String applicationId,
                     InMobileStringCallback callback) {
        callback.onComplete(null, notConfigured("init"));
    }

    public void unRegister(InMobileByteArrayCallback callback) {
        callback.onComplete(null, notConfigured("unRegister"));
    }

    public void generateRegistrationPayload(InMobileByteArrayCallback callback) {
        callback.onComplete(null, notConfigured("generateRegistrationPayload"));
    }
}
