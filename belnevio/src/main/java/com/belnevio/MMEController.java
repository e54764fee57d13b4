package com.belnevio;

import android.app.Application;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The log client of the fraud-check (device check) vendor service, written from its caller (the app's
 * InAuthFraudService), not from the vendor's SDK. {@link #initiate} registers the device (see {@link MME}) and
 * answers the logs the service takes, by name; {@link #requestListUpdate} agrees the list of logs to send with the
 * service; {@link #sendLogs} collects each agreed log with this library's own checks (emulator score, screen,
 * power state, processor clock) and sends them under the transaction id. Each call POSTs a JSON message to the
 * service URL on the calling thread, then hands the service's answer to the callback as a map, or an
 * InMobileException with the service's status and message.
 */
public final class MMEController {
    static final String EMULATOR = "emulator";
    static final String SCREEN = "screen";
    static final String POWER = "power";
    static final String CPU = "cpu";
    private static final MMEController INSTANCE = new MMEController();

    private MMEController() {
    }

    public static MMEController getInstance() {
        return INSTANCE;
    }

    public void initiate(Application application, String accountId, byte[] serverKeys, String applicationId,
                         String serverUrl, InMobileStringObjectMapCallback callback) {
        MME mme = MME.getInstance();
        try {
            JSONObject logs;
            synchronized (mme) {
                mme.messageUrl = serverUrl;
                logs = mme.register(application, accountId, applicationId);
            }
            callback.onComplete(MME.toMap(logs), null);
        } catch (InMobileException e) {
            callback.onComplete(null, e);
        }
    }

    public void requestListUpdate(List<String> requestList, String serverUrl, InMobileStringObjectMapCallback callback) {
        MME mme = MME.getInstance();
        try {
            JSONObject answer;
            synchronized (mme) {
                mme.messageUrl = serverUrl;
                answer = mme.post(registered(mme, "requestListUpdate", "list", "logs", new JSONArray(requestList)));
                JSONArray agreed = answer.optJSONArray("logs");
                mme.agreedLogs.clear();
                for (int i = 0; agreed != null && i < agreed.length(); i++) {
                    mme.agreedLogs.add(agreed.optString(i));
                }
            }
            callback.onComplete(MME.toMap(answer), null);
        } catch (InMobileException e) {
            callback.onComplete(null, e);
        }
    }

    public void sendLogs(String transactionId, String serverUrl, InMobileStringObjectMapCallback callback) {
        MME mme = MME.getInstance();
        try {
            JSONObject answer;
            synchronized (mme) {
                mme.messageUrl = serverUrl;
                Map<String, Object> logs = new LinkedHashMap<>();
                for (String name : mme.agreedLogs) {
                    Object log = mme.application == null ? null : collect(name, mme.application);
                    if (log != null) {
                        logs.put(name, log);
                    }
                }
                answer = mme.post(registered(mme, "sendLogs", "logs", "transactionId", transactionId, "logs", new JSONObject(logs)));
            }
            callback.onComplete(MME.toMap(answer), null);
        } catch (InMobileException e) {
            callback.onComplete(null, e);
        }
    }

    /** A message of the registered device. */
    private static JSONObject registered(MME mme, String call, String type, Object... namesAndValues) throws InMobileException {
        if (mme.application == null) {
            throw MME.notRegistered(call);
        }
        return MME.message(type, mme.application, mme.accountId, namesAndValues);
    }

    /** @return the log of the name, or null for a log this library does not collect or the device does not tell */
    private static Object collect(String name, Application application) {
        switch (name) {
            case EMULATOR:
                return EmulatorDetector.getEmulatorScore(application);
            case SCREEN:
                return new ScreenInfoCollector().generatePayload(application);
            case POWER:
                return new LogPowerManager().generatePayload(application);
            case CPU:
                try {
                    return CpuInfo.getCpuFrequency();
                } catch (IOException | RuntimeException e) {
                    return null;
                }
            default:
                return null;
        }
    }
}
