/*
 * Defines the content-provider path for usage analytics and the root Uri that the application
 * provider builds from that path.
 */
package com.taltelin.mobile.analyticsmanager.usageanalytics.db;

import android.net.Uri;

import com.taltelin.mobile.provider.ApplicationContentProvider;

/**
 * Provides contract for Usage Analytics DB access
 *
 */
public class UsageAnalyticsContract {

    public static final String USAGE_ANALYTICS_MATCH_PATH = "usage_analytics";

    public static final Uri USAGE_ANALYTICS_ROOT_URI =
            ApplicationContentProvider.buildUri(USAGE_ANALYTICS_MATCH_PATH);

}
