/*
 * Stand-in for the ThreatMetrix TrustDefender SDK (com.threatmetrix.TrustDefender), which no
 * registry serves, written from the app's calls with only the members they use: a profile request
 * collects the device's attributes and POSTs them as JSON to the profiling server, whose answer
 * gives the result's status. The server is https://{the config's fp server}, or the base URL in the
 * system property "threatmetrix.url" (the backend stand-in serves one under /threatmetrix).
 */
package com.threatmetrix.TrustDefender;

import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class TrustDefender {
    private static final TrustDefender INSTANCE = new TrustDefender();
    private static final Gson GSON = new Gson();
    private static final int TIMEOUT_MS = 10_000;

    private volatile Config config;

    private TrustDefender() {
    }

    public static TrustDefender getInstance() {
        return INSTANCE;
    }

    /** Keeps the config that later profile requests use. */
    public void init(Config config) {
        this.config = config;
    }

    /**
     * Profiles the device for the options' session id on a worker thread, then tells the notifier
     * the result: NOT_CONFIGURED before init, else the status that the server's answer gives.
     */
    public void doProfileRequest(ProfilingOptions options, EndNotifier notifier) {
        final Config config = this.config;
        if (config == null) {
            notifier.complete(new ProfilingResult(ProfilingResult.Status.NOT_CONFIGURED));
            return;
        }
        new Thread(() -> notifier.complete(new ProfilingResult(profile(config, options.sessionId))), "TrustDefender profiling").start();
    }

    /** POSTs the device's profile to {server}/profile; the answer names the session id it keeps. */
    private static ProfilingResult.Status profile(Config config, String sessionId) {
        String base = System.getProperty("threatmetrix.url", "https://" + config.fpServer);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + "/profile").openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(GSON.toJson(attributes(config, sessionId)).getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_FORBIDDEN) return ProfilingResult.Status.INVALID_ORG_ID;
                if (code / 100 != 2) return ProfilingResult.Status.INTERNAL_ERROR;
                try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    JsonObject answer = GSON.fromJson(in, JsonObject.class);
                    boolean kept = answer != null && answer.has("sessionId") && sessionId.equals(answer.get("sessionId").getAsString());
                    return kept ? ProfilingResult.Status.OK : ProfilingResult.Status.INTERNAL_ERROR;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return ProfilingResult.Status.CONNECTION_ERROR;
        } catch (RuntimeException e) {
            return ProfilingResult.Status.INTERNAL_ERROR;
        }
    }

    /** The org, the session id and what Android tells of the device: model, OS, screen and locale. */
    private static JsonObject attributes(Config config, String sessionId) {
        DisplayMetrics screen = config.context.getResources().getDisplayMetrics();
        JsonObject profile = new JsonObject();
        profile.addProperty("orgId", config.orgId);
        profile.addProperty("sessionId", sessionId);
        profile.addProperty("model", Build.MODEL);
        profile.addProperty("osVersion", Build.VERSION.RELEASE);
        profile.addProperty("screenWidth", screen.widthPixels);
        profile.addProperty("screenHeight", screen.heightPixels);
        profile.addProperty("screenDensity", screen.densityDpi);
        profile.addProperty("locale", config.context.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
        return profile;
    }
}
