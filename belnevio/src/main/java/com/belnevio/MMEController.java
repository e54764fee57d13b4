package com.belnevio;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for the log client of the fraud-check (device check) vendor service, whose SDK part and server are
 * not in this source and can't be had here. It sends nothing: every call completes at once with an
 * InMobileException (code NOT_CONFIGURED), which the app logs and carries on.
 */
public final class MMEController {
    private static final MMEController INSTANCE = new MMEController();

    private MMEController() {
    }

    public static MMEController getInstance() {
        return INSTANCE;
    }

    public void initiate(Application application, String accountId, byte[] serverKeys, String applicationId,
                         String serverUrl, InMobileStringObjectMapCallback callback) {
        callback.onComplete(null, MME.notConfigured("initiate"));
    }

    public void requestListUpdate(List<String> requestList, String serverUrl, InMobileStringObjectMapCallback callback) {
        callback.onComplete(null, MME.notConfigured("requestListUpdate"));
    }

    public void sendLogs(String transactionId, String serverUrl, InMobileStringObjectMapCallback callback) {
        callback.onComplete(null, MME.notConfigured("sendLogs"));
    }
}
