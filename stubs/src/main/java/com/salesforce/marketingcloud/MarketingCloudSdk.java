/*
 * Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
 * serves. It does no Marketing Cloud work and sends nothing: it keeps the push token, contact key
 * and attributes it is given in memory, and no push message is ever a Marketing Cloud one.
 */
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MarketingCloudSdk {
    private static final MarketingCloudSdk INSTANCE = new MarketingCloudSdk();

    private final PushMessageManager pushMessageManager = new PushMessageManager();
    private final RegistrationManager registrationManager = new RegistrationManager();
    private MarketingCloudConfig config;

    private MarketingCloudSdk() {
    }

    /** Keeps the config and reports the local status to the listener at once. */
    public static void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        INSTANCE.config = config;
        listener.complete(new InitializationStatus());
    }

    /** Hands the one local instance to the listener at once, on the calling thread. */
    public static void requestSdk(WhenReadyListener listener) {
        listener.ready(INSTANCE);
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    /** What is held locally. */
    public Map<String, Object> getSdkState() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("service", "none (stand-in)");
        state.put("applicationId", config == null ? null : config.applicationId);
        state.put("mid", config == null ? null : config.mid);
        state.put("registration", registrationManager.toString());
        return state;
    }

    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }
}
