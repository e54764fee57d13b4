/*
 * Builds PromoAnalyticsManager objects for dependency injection: the factory keeps a provider of
 * AnalyticsManager, and each get() call asks that provider for a value and returns a new
 * PromoAnalyticsManager made from it.
 */
package com.taltelin.mobile.checkout.ui.orderreview.promos;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromoAnalyticsManager_Factory implements Factory<PromoAnalyticsManager> {

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public PromoAnalyticsManager_Factory(Provider<AnalyticsManager> analyticsManagerProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    @Override
    public PromoAnalyticsManager get() {
        return newInstance(analyticsManagerProvider.get());
    }

    public static PromoAnalyticsManager_Factory create(Provider<AnalyticsManager> analyticsManagerProvider) {
        return new PromoAnalyticsManager_Factory(analyticsManagerProvider);
    }

    /**
     * Can be called directly with an AnalyticsManager already in hand, and get() goes through it
     * too, so both paths build the object the same way.
     */
    public static PromoAnalyticsManager newInstance(AnalyticsManager analyticsManager) {
        return new PromoAnalyticsManager(analyticsManager);
    }
}
