/*
 * Builds RxCartCheckoutPickupLocationPresenter objects through constructor injection. The factory
 * holds providers for a TaltelinContext and an AnalyticsManager, and each get() asks both for a
 * value and passes them to newInstance.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pickup;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RxCartCheckoutPickupLocationPresenter_Factory implements Factory<RxCartCheckoutPickupLocationPresenter> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RxCartCheckoutPickupLocationPresenter_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public RxCartCheckoutPickupLocationPresenter get() {
    // Both providers are queried on every call, in constructor-argument order, and no field
    // injection follows, so the presenter is complete when returned.
    return newInstance(taltelinContextProvider.get(), analyticsManagerProvider.get());
  }

  public static RxCartCheckoutPickupLocationPresenter_Factory create(
      Provider<TaltelinContext> taltelinContextProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RxCartCheckoutPickupLocationPresenter_Factory(taltelinContextProvider, analyticsManagerProvider);
  }

  /**
   * Usable without a factory when the caller already holds both values.
   */
  public static RxCartCheckoutPickupLocationPresenter newInstance(TaltelinContext taltelinContext,
      AnalyticsManager analyticsManager) {
    return new RxCartCheckoutPickupLocationPresenter(taltelinContext, analyticsManager);
  }
}
