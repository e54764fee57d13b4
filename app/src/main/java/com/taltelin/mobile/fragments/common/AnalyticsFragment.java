package com.taltelin.mobile.fragments.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Interface for pages to send analytic data.
 */
@Deprecated
public interface AnalyticsFragment {

    /**
     * Analytics suite flag to use.
     */
    int getAnalyticsSuite();

    /**
     * Key value pairs to parse for analytics tracking.
     * 
     * @return Map of key value pairs.
     */
    @Deprecated
    @NonNull
    Map<String, Object> getPageViewContextData();

    /**
     * @return Name of page for analytics context.
     */
    @Deprecated
    @Nullable
    String getAnalyticsPageName();

    /**
     * @return Name of feature for analytics context.
     */
    @Deprecated
    @Nullable
    String getAnalyticsFeatureName();

}
