/*
 * Builds PriceChangeAnalyticManager objects for dependency injection: the factory keeps an
 * AnalyticsManager provider, and each get() call asks that provider for a value and returns a new
 * PriceChangeAnalyticManager made from it.
 */
package com.taltelin.mobile.checkout.ui.pricechange;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PriceChangeAnalyticManager_Factory implements Factory<PriceChangeAnalyticManager> {

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public PriceChangeAnalyticManager_Factory(Provider<AnalyticsManager> analyticsManagerProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public PriceChangeAnalyticManager get() {
        // The provider is read on each call, not when the factory is built.
        return newInstance(analyticsManagerProvider.get());
    }

    public static PriceChangeAnalyticManager_Factory create(Provider<AnalyticsManager> analyticsManagerProvider) {
        return new PriceChangeAnalyticManager_Factory(analyticsManagerProvider);
    }

    /**
     * Can be called directly with an AnalyticsManager already in hand, and get() goes through it
     * too.
     */
    public static PriceChangeAnalyticManager newInstance(AnalyticsManager analyticsManager) {
        return new PriceChangeAnalyticManager(analyticsManager);
    }
}
