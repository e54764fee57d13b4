/*
 * Sends page-state, action and location events to the Adobe Mobile SDK and passes server settings
 * on to AdobeSDKAdapter. One instance is built lazily through getInstance. Building it reads a
 * named raw resource as the SDK configuration and then hands the SDK the application context. Any
 * exception thrown by setup or by a tracking call is rethrown as an unchecked RuntimeException.
 */
package com.taltelin.mobile.analytics;

import android.content.Context;
import android.location.Location;

import androidx.annotation.VisibleForTesting;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * The Adobe Analytics instance definition
 */
public final class DefaultAnalyticsInstance implements AnalyticsDataReceiver {

    /**
     * The shared instance stays null until the first getInstance call builds it.
     */
    private static DefaultAnalyticsInstance mInstance;

    private final Context context;

    /**
     * Constructor only used for Testing!
     */
    @VisibleForTesting
    public DefaultAnalyticsInstance() {
        // No configuration is loaded on this path, and context stays null.
        this.context = null;
    }

    private DefaultAnalyticsInstance(Context context, String configFile) {

        this.context = context;

        try {
            // getIdentifier looks up the raw resource by its file name; a name that is not found
            // resolves to 0, the open then fails, and the catch below rethrows that failure.
            int configIDValue = context.getApplicationContext().getResources().getIdentifier(
                configFile, "raw", context.getApplicationContext().getPackageName());
            final InputStream configStream = context.getApplicationContext().getResources()
                .openRawResource(configIDValue);
            Config.overrideConfigStream(new BufferedInputStream(configStream));
            Config.setContext(context.getApplicationContext());

            // Enable debug logging for tracking Analytics issues
            Config.setDebugLogging(true);

        } catch (Exception e) {
            throw new RuntimeException(e);

        }
    }


    /**
     * Only the first call's context and configFile are used; later calls return the existing
     * instance and ignore their arguments.
     */
    public static DefaultAnalyticsInstance getInstance(Context context,
            final String configFile) {
        if (mInstance == null) {
            mInstance = new DefaultAnalyticsInstance(context, configFile);
        }
        return mInstance;
    }

    @Override
    public void trackState(final String pageName, final Map<String, Object> contextData) {
        // Exceptions from the SDK are rethrown unchecked here, and the same holds for trackAction
        // and trackLocation.
        try {
            Analytics.trackState(pageName, contextData);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void trackAction(final String actionName, final Map<String, Object> contextData) {
        try {
            Analytics.trackAction(actionName, contextData);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void trackLocation(final Location location, final Map<String, Object> contextData) {
        try {
            Analytics.trackLocation(location, contextData);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setServerIp(final String serverIp) {
        // A null address is ignored, so the adapter is only called with a non-null value.
        if (serverIp == null) {
            return;
        }
        AdobeSDKAdapter.setServerIp(context, serverIp);
    }

    @Override
    public void setServerSSL(final boolean serverSSL) {
        AdobeSDKAdapter.setServerSSL(context, serverSSL);
    }

}
