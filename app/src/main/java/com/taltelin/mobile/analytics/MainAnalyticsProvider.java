/*
 * Supplies the shared context for analytics events: it builds the default data receiver from the
 * environment's analyticsJSON option, and addCommon fills each event's data map with app version,
 * banner name and user metadata. The constructor stores the context and metadata, then creates the
 * default receiver once. Every later lookup of environment options, banner or application context
 * goes through getTaltelinContext().
 */
package com.taltelin.mobile.analytics;

import android.content.Context;

import com.taltelin.mobile.analyticsmanager.usageanalytics.UserMetaData;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;

import java.util.Locale;
import java.util.Map;

public class MainAnalyticsProvider implements AnalyticsProvider, TaltelinContextProvider {

  /**
   * Source of environment options, the current banner and the Android application context used by
   * every method here.
   */
  private final TaltelinContext mTaltelinContext;
  /**
   * Adds the common, PID and last-known-location entries to event data inside addCommon.
   */
  private final UserMetaData userMetaData;

  @Override
  public TaltelinContext getTaltelinContext() {
    return mTaltelinContext;
  }

  public MainAnalyticsProvider(TaltelinContext taltelinContext, UserMetaData userMetaData) {
    // This must be assigned before the receiver call below, which reads the context through
    // getTaltelinContext().
    mTaltelinContext = taltelinContext;
    this.userMetaData = userMetaData;
    // Sets up the default analytics instance
    getDefaultDataReceiver();
  }

  @Override
  public AnalyticsDataReceiver getDefaultDataReceiver() {
    String analyticsJson = getTaltelinContext().getComponent(ApplicationEnvironmentComponent.class)
        .getOption("analyticsJSON");
    // The receiver is built from the application context and the raw analyticsJSON option string,
    // read fresh on each call.
    return DefaultAnalyticsInstance.getInstance(getApplicationContext(), analyticsJson);
  }

  @Override
  public void addCommon(AnalyticsEvent event, Map<String, Object> data) {

    addCommonContextData(data);

    // The caller's map is changed in place: the version and banner entries go in first, then the
    // user's common metadata.
    userMetaData.addCommonMetaData(mTaltelinContext, data);

    // Any analytics config other than 1 also gets the user PID and last known location; config 1
    // gets only the common entries.
    if (event.getAnalyticsConfig() != 1) {
      userMetaData.addUserPIDContextData(mTaltelinContext, data);
      userMetaData.addUserLastKnownLocationContextData(mTaltelinContext, data);
    }
  }

  private void addCommonContextData(Map<String, Object> data) {
    data.put(TaltelinMobileAnalyticsKeys.APP_VERSION, "25.1" + getDevBuildIndicator());
    // Locale.US keeps lowercasing independent of the device locale, and all whitespace is removed,
    // so a banner key "My Banner" becomes "mybanner".
    data.put(TaltelinMobileAnalyticsKeys.BANNER_NAME,
        getTaltelinContext().getBanner().getBannerKey().toLowerCase(Locale.US).replaceAll("\\s", ""));
  }

  /**
   * Suffix appended to the app version; empty for this build.
   */
  private String getDevBuildIndicator() {
    return "";
  }

  /**
   * Return the IP address to log debug analytics to.
   */
  @Override
  public String getDebugAnalyticsIp() {
    return getTaltelinContext().getComponent(ApplicationEnvironmentComponent.class)
        .getOption("analyticsAddress");
  }

  @Override
  public Context getApplicationContext() {
    return getTaltelinContext().getApplicationContext();
  }
}
