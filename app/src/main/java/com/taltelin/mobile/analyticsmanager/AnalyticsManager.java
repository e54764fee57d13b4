package com.taltelin.mobile.analyticsmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import com.evernote.android.job.JobManager;
import com.taltelin.bedrock.telemetry.Telemetry;
import com.taltelin.bedrock.telemetry.facets.LogEntry;
import com.taltelin.bedrock.telemetry.relays.LogLevel;
import com.taltelin.mobile.FeatureSet;
import com.taltelin.mobile.abacus.AbacusHelper;
import com.taltelin.mobile.analyticsmanager.usageanalytics.UserMetaData;
import com.taltelin.mobile.analyticsmanager.usageanalytics.db.UsageAnalyticsContentObserver;
import com.taltelin.mobile.analyticsmanager.usageanalytics.job.AnalyticsJobCreator;
import com.taltelin.mobile.analyticsmanager.usageanalytics.model.UsageAnalyticsBannerEvent;
import com.taltelin.mobile.analyticsmanager.usageanalytics.model.UsageAnalyticsUtils;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.core.application.ApplicationComponent;
import com.taltelin.mobile.core.application.BuildInfoComponent;
import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.usageanalytics.AnalyticEvent;
import com.taltelin.mobile.usageanalytics.AnalyticManager;
import com.taltelin.mobile.usageanalytics.LegacyEvent;
import com.taltelin.mobile.usageanalytics.ScenarioEvent;
import com.taltelin.mobile.usageanalytics.android.TaltelinMobileAnalyticPublisherBuilder;
import com.taltelin.mobile.usageanalytics.android.queue.TaltelinMobileAnalyticQueue;
import com.taltelin.mobile.usageanalytics.android.queue.TaltelinMobileAnalyticQueueBuilder;
import com.taltelin.mobile.util.app.ApplicationEnvironment;
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

/**
 * Publicly accessible class for interacting with the {@link AnalyticManager} component.
 */
public class AnalyticsManager implements ApplicationComponent, TaltelinContextProvider, CoroutineScope {

    /**
     * Shared across all instances and never decremented. Both constructors add to it, so the full
     * constructor throws if any earlier instance was created in this process.
     */
    private static int instances = 0;

    /**
     * This is null after a successful setup. When setup fails it holds the exception, and
     * taltelinAnalyticManager is null.
     */
    public Exception analyticsInitException;

    private ApplicationEnvironmentComponent applicationEnvironmentComponent;
    private AnalyticsJobCreator analyticsJobCreator;
    private ConfigurationClient configClient;
    private AbacusHelper abacusHelper;
    private TaltelinContext mTaltelinContext;

    private UserMetaData userMetaData;

    private AnalyticManager taltelinAnalyticManager;

    /**
     * Static, so the result is shared by every instance. It stays null until the first
     * measurement.
     */
    private static Boolean isSmall = null;
    /**
     * Stays empty when the WebView package lookup fails.
     */
    private String defaultUserAgent = "";
    /**
     * A supervisor job keeps one failed child coroutine from cancelling the others in this scope.
     */
    private Job analyticsJob = SupervisorKt.SupervisorJob(null);

    public AnalyticsManager() {
        AnalyticsManager.instances++;
    }

    /**
     * Instantiates a new Analytics manager.
     *
     * @param applicationEnvironmentComponent passed in dependency used to build the analytics endpoint url
     * @param configClient                    passed in dependency used to read the Adobe trace logging toggle
     */
    public AnalyticsManager(TaltelinContext context, ApplicationEnvironmentComponent applicationEnvironmentComponent, ConfigurationClient configClient, @NotNull AnalyticsJobCreator analyticsJobCreator, AbacusHelper abacusHelper) {
        AnalyticsManager.instances++;
        if (AnalyticsManager.instances > 1) {
            throw new RuntimeException("Only one instance of AnalyticsManager should ever exist.");
        }

        // A missing WebView is logged and construction carries on with an empty default user
        // agent.
        try {
            // Throws if the WebView package is not installed
            context.getApplicationContext().getPackageManager().getPackageInfo("com.google.android.webview", 0);
            this.defaultUserAgent = WebSettings.getDefaultUserAgent(context.getApplicationContext());
        } catch (PackageManager.NameNotFoundException ex) {
            LogEntry entry = new LogEntry(LogLevel.ERROR, "Could not access WebView app to getDefaultUserAgent", ex);
            Telemetry.INSTANCE.record(entry);
        }
        this.applicationEnvironmentComponent = applicationEnvironmentComponent;
        this.configClient = configClient;
        this.analyticsJobCreator = analyticsJobCreator;
        this.abacusHelper = abacusHelper;
        // Must run after the fields above are set, because onCreate reads the job creator,
        // environment component and config client.
        onCreate(context);
    }

    @Override
    public List<? extends Class<? extends TaltelinComponent>> getComponentDependencies() {
        return Arrays.asList(ApplicationEnvironmentComponent.class, BuildInfoComponent.class, ConfigurationClient.class);
    }


    @Override
    public void onCreate(TaltelinContext context) {
        this.mTaltelinContext = context;
        userMetaData = new UserMetaData();

        JobManager.create(getApplicationContext()).addJobCreator(analyticsJobCreator);

        ApplicationEnvironment applicationEnvironment;
        // Uses the injected component if present, otherwise resolves it from the context.
        if (applicationEnvironmentComponent != null) {
            applicationEnvironment = applicationEnvironmentComponent.getCurrentApplicationEnvironment();
        } else {
            applicationEnvironment = context.getComponent(ApplicationEnvironmentComponent.class).getCurrentApplicationEnvironment();
        }

        final HttpUrl.Builder analyticsEndpointUrl = new HttpUrl.Builder()
                .scheme(applicationEnvironment.getProtocol())
                .host(applicationEnvironment.getHost())
                .port(applicationEnvironment.getPort());

        FeatureSet.FeatureToggle featureToggle = FeatureSet.FeatureToggle.FEATURE_TOGGLE_TALTELIN_SERVER_ANALYTICS_ADOBE_TRACE_LOGGING;
        // Stays false unless a client, or the static lookup through the context, reports the
        // toggle enabled.
        boolean isAdobeTraceLoggingEnabled = false;
        if (configClient != null) {
            isAdobeTraceLoggingEnabled = configClient.isFeatureToggleEnabled(featureToggle);
        } else {
            isAdobeTraceLoggingEnabled = ConfigurationClient.isFeatureToggleEnabled(getTaltelinContext(), featureToggle);
        }
        // Cleared before each attempt, so a later successful onCreate drops an earlier failure.
        analyticsInitException = null;
        try {

            TaltelinMobileAnalyticQueue taltelinMobileAnalyticQueue = new TaltelinMobileAnalyticQueueBuilder().buildFileQueue(getTaltelinContext().getApplicationContext());

            taltelinAnalyticManager = new AnalyticManager(Arrays.asList(new TaltelinMobileAnalyticPublisherBuilder(getTaltelinContext().getApplicationContext(), analyticsEndpointUrl.build().toString(), getTaltelinContext().getVersion().getUserAgentVersion())
                    .setOkHttpClientBuilder(new OkHttpClient.Builder())
                    .setQueue(taltelinMobileAnalyticQueue)
                    .setBatchSizeLimit(1)
                    .setAdobeTraceLoggingEnabled(isAdobeTraceLoggingEnabled)
                    .build()));

            taltelinAnalyticManager.initialize();
        } catch (Exception ex) {
            taltelinAnalyticManager = null;
            analyticsInitException = ex;
        }
    }

    @Override
    public void onLoad(TaltelinContext context) {
        // Does nothing on purpose, simply to implement the protocol.
    }

    /**
     * Gets user meta data.
     *
     * @return the user meta data
     */
    public UserMetaData getUserMetaData() {
        return userMetaData;
    }

    /**
     * Send usage analytics event
     *
     * To be deprecated and removed.  See {@link #sendScenarioAnalytics(Scenario)} for new method
     *
     * @param event the event to be logged
     */
    @Deprecated
    public void sendUsageAnalytics(UsageAnalyticsBannerEvent event) {
        // Does nothing unless the USAGE_ANALYTICS bootstrap feature is on.
        if (ConfigurationClient.isBootstrapFeatureEnabled(getTaltelinContext(), BootstrapFeatureWrapper.BootstrapFeature.USAGE_ANALYTICS)) {
            // Returns the map already stored in the event data, or inserts a new one. The merge
            // therefore edits the event itself.
            HashMap metadata = getMetadata(event.getData());
            metadata.putAll(getCurrentDeviceMetaData());
            event.getData().put("metadata", UsageAnalyticsUtils.convertToLowercase(metadata));

            // Must follow the put above, because it moves that value from the "metadata" key to
            // "metaData".
            modifyMetaDataKey(event);
            Intent intent = AnalyticsManagerService.buildUsageAnalyticsIntent(getApplicationContext(), event);
            AnalyticsManagerService.enqueueWork(getApplicationContext(), intent);
        }
    }

    /**
     * This will return a complete map of all pertinent eventMetaData.
     *
     * @return Map of eventMetaData
     */
    public Map<String, Object> getEventMetaData() {
        // Device entries overwrite user entries that share a key.
        Map metaData = userMetaData.getMetaData(mTaltelinContext);
        metaData.putAll(getCurrentDeviceMetaData());

        return metaData;
    }

    /**
     * Used for new Analytic Scenario replacement for future server side analytics
     *
     * @param scenario The scenario object to be sent to Server Analytics services
     */
    public void sendScenarioAnalytics(Scenario scenario) {
        ScenarioEvent event = new ScenarioEvent(scenario.getParameters(), getEventMetaData());

        Intent intent = AnalyticsManagerService.buildServerAnalyticsIntent(getApplicationContext(), event);
        AnalyticsManagerService.enqueueWork(getApplicationContext(), intent);
    }

    /**
     * Send server analytics
     *
     * To be deprecated and removed.  See {@link #sendScenarioAnalytics(Scenario)} for new method
     *
     * @param event the event
     */
    @Deprecated
    public void sendServerAnalytics(UsageAnalyticsBannerEvent event) {
        // Both features on sends a legacy server event. With only USAGE_ANALYTICS on, this falls
        // back to sendUsageAnalytics. With it off, nothing is sent.
        if (ConfigurationClient.isBootstrapFeatureEnabled(getTaltelinContext(), BootstrapFeatureWrapper.BootstrapFeature.USAGE_ANALYTICS)) {
            if (ConfigurationClient.isBootstrapFeatureEnabled(getTaltelinContext(), BootstrapFeatureWrapper.BootstrapFeature.SERVER_ANALYTICS)) {
                Map contextData = event.getContextData();
                String eventCategory = (String) contextData.get("eventCategory");
                // A missing category is sent as an empty string. The other fields may be null.
                eventCategory = eventCategory == null ? "" : eventCategory;
                String name = (String) event.getData().get("name");
                String componentName = (String) event.getData().get("componentName");
                String usageContext = (String) event.getData().get("usageContext");

                Map metadata = getMetadata(event.getData());
                metadata.putAll(getCurrentDeviceMetaData());

                // Ensure we have pid and last known location data
                userMetaData.addUserPIDContextData(mTaltelinContext, metadata);
                userMetaData.addUserLastKnownLocationContextData(mTaltelinContext, metadata);

                LegacyEvent legacyEvent = new LegacyEvent(eventCategory, name, componentName, usageContext, contextData, metadata);

                Intent intent = AnalyticsManagerService.buildServerAnalyticsIntent(getApplicationContext(), legacyEvent);
                // The service needs this class loader to unparcel the LegacyEvent extra.
                intent.setExtrasClassLoader(LegacyEvent.class.getClassLoader());
                AnalyticsManagerService.enqueueWork(getApplicationContext(), intent);

            } else {
                sendUsageAnalytics(event);
            }
        }
    }

    /**
     * Directly enqueues an analytic event with the {@link AnalyticManager} and processes it using
     * its registered publishers. Does nothing if the manager failed to initialize.
     *
     * @param event the event to be enqueued
     */
    void sendAnalyticEvent(AnalyticEvent event) {
        // Null when setup in onCreate failed.
        if (taltelinAnalyticManager == null) {
            return;
        }
        taltelinAnalyticManager.trackAnalyticEvent(event);
    }

    private Map<String, Object> getCurrentDeviceMetaData() {
        BuildInfoComponent buildInfoComponent = getTaltelinContext().getComponent(BuildInfoComponent.class);
        return DeviceMetaData.getMetaData(getTaltelinContext(), buildInfoComponent, defaultUserAgent, abacusHelper);
    }

    private void modifyMetaDataKey(UsageAnalyticsBannerEvent event) {
            // After this the "metadata" key is gone. The new key holds null if "metadata" was
            // absent.
            event.addData("metaData", event.getData().remove("metadata"));
    }

    private HashMap<String, Object> getMetadata(HashMap<String, Object> data) {
        HashMap<String, Object> metadata;
        // The stored value must be a HashMap, or the cast throws ClassCastException.
        if (data.containsKey("metadata")) {
            metadata = (HashMap<String, Object>) data.get("metadata");
        } else {
            metadata = new HashMap<>();
            data.put("metadata", metadata);
        }
        return metadata;
    }

    /**
     * Is this device, scaled in a way that is smaller than a 7in tablet (600dp).
     *
     * @param context the context
     * @return true if the screen width is < 600dp, and also when the context or display metrics are missing
     */
    public boolean isThisDeviceSmall(Context context) {

        // Once a small screen is recorded, every later call returns true without measuring, even
        // for another context. A wide result is measured again on each call. For example, 1080 px
        // / 2.625 gives about 411 dp, which is small; 1600 px / 2.0 gives 800 dp, which is not.
        if (context != null && (isSmall == null || !isSmall) && context.getResources().getDisplayMetrics() != null) {
            isSmall = (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density < 600.0f);
            if (!isSmall) {
                return false;
            }
        }

        return true;
    }

    /**
     * Register an observer for usage analytic events stored under the given authority.
     *
     * @param context          the context of the application
     * @param shoppingExperienceAuthority the authority to listen to changes for
     */
    public void registerContentObserver(Context context, String shoppingExperienceAuthority) {
        // The true flag also matches changes under descendant URIs of the "usage_analytics" path.
        context.getContentResolver().registerContentObserver(
                ApplicationContentProvider.buildUri(shoppingExperienceAuthority, "usage_analytics"),
                true,
                new UsageAnalyticsContentObserver(null, getTaltelinContext()));
    }

    private Context getApplicationContext() {
        return getTaltelinContext().getApplicationContext();
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        return mTaltelinContext;
    }

    @NotNull
    @Override
    public CoroutineContext getCoroutineContext() {
        // Coroutines in this scope run on the IO dispatcher under the supervisor job.
        return analyticsJob.plus(Dispatchers.getIO());
    }
}
