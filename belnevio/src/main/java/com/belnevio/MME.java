package com.belnevio;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The registration client of the fraud-check (device check) vendor service, written from its caller (the app's
 * InAuthFraudService), not from the vendor's SDK. The device (an id made once and kept in the app's
 * SharedPreferences) registers under the account and application id: a registration message, JSON POSTed with
 * HttpURLConnection to the service's message URL (the one MMEController was last given), which answers the logs it
 * takes; they are the agreed log list until MMEController agrees another, and MMEController sends them. A call
 * talks to the service on the calling thread (the app calls off the main thread) and then completes; an error
 * answer completes with an InMobileException carrying the service's status and message. The server keys message
 * is not read: the service here signs nothing.
 */
public final class MME {
    static final String NOT_CONFIGURED = "NOT_CONFIGURED";
    static final String NOT_REGISTERED = "NOT_REGISTERED";
    private static final String PREFERENCES = "com.belnevio.MME";
    private static final String DEVICE_ID = "deviceId";
    private static final int TIMEOUT_MS = 30_000;
    private static final MME INSTANCE = new MME();

    String messageUrl;
    Application application;
    String accountId;
    private String applicationId;
    List<String> agreedLogs = new ArrayList<>();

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
        try {
            register(application, accountId, applicationId);
            callback.onComplete(deviceId(application), null);
        } catch (InMobileException e) {
            callback.onComplete(null, e);
        }
    }

    /** Forgets the registration: logs are sent again only after the device registers again. */
    public void unRegister(InMobileByteArrayCallback callback) {
        synchronized (this) {
            if (application == null) {
                callback.onComplete(null, notRegistered("unRegister"));
                return;
            }
            String deviceId = deviceId(application);
            application = null;
            agreedLogs = new ArrayList<>();
            callback.onComplete(deviceId.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    /** The registration message of the device's last registration. */
    public void generateRegistrationPayload(InMobileByteArrayCallback callback) {
        synchronized (this) {
            if (application == null) {
                callback.onComplete(null, notRegistered("generateRegistrationPayload"));
                return;
            }
            byte[] payload = registrationMessage(application, accountId, applicationId).toString().getBytes(StandardCharsets.UTF_8);
            callback.onComplete(payload, null);
        }
    }

    /**
     * Registers the device with the service at {@link #messageUrl}.
     *
     * @return the logs the service takes, by name, which become the agreed log list
     */
    synchronized JSONObject register(Application application, String accountId, String applicationId) throws InMobileException {
        // a refused registration leaves the device unregistered
        this.application = null;
        agreedLogs = new ArrayList<>();
        JSONObject logs = post(registrationMessage(application, accountId, applicationId)).optJSONObject("logs");
        this.application = application;
        this.accountId = accountId;
        this.applicationId = applicationId;
        agreedLogs = names(logs == null ? new JSONObject() : logs);
        return logs == null ? new JSONObject() : logs;
    }

    private JSONObject registrationMessage(Application application, String accountId, String applicationId) {
        return message("register", application, accountId, "applicationId", applicationId);
    }

    /** A message of the type from the device, under the account, with the further names and values. */
    static JSONObject message(String type, Application application, String accountId, Object... namesAndValues) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", type);
        message.put("deviceId", deviceId(application));
        message.put("accountId", accountId);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            message.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return new JSONObject(message);
    }

    /** The device's id, made on its first use and kept in the app's preferences. */
    static String deviceId(Application application) {
        SharedPreferences preferences = application.getSharedPreferences(PREFERENCES, Application.MODE_PRIVATE);
        synchronized (INSTANCE) {
            String id = preferences.getString(DEVICE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString(DEVICE_ID, id).commit();
            }
            return id;
        }
    }

    static InMobileException notRegistered(String call) {
        return new InMobileException(NOT_REGISTERED, call + ": the device is not registered");
    }

    /**
     * POSTs the message to the service.
     *
     * @return the service's answer
     * @throws InMobileException with the status and message of an error answer, or when the service can't be reached
     */
    JSONObject post(JSONObject message) throws InMobileException {
        String type = message.optString("type");
        if (messageUrl == null || messageUrl.isEmpty()) {
            throw notConfigured(type);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(messageUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : new String(MMEUtilities.read(in), StandardCharsets.UTF_8).trim();
            JSONObject answer = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
            if (status >= 400) {
                throw new InMobileException(String.valueOf(status), answer.optString("message", connection.getResponseMessage()));
            }
            return answer;
        } catch (IOException | JSONException e) {
            throw new InMobileException("NETWORK_ERROR", type + ": " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static List<String> names(JSONObject object) {
        List<String> names = new ArrayList<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            names.add(keys.next());
        }
        return names;
    }

    /** An answer as the map the callbacks hand on: objects as maps, arrays as lists. */
    static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String name : names(object)) {
            map.put(name, toValue(object.opt(name)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
