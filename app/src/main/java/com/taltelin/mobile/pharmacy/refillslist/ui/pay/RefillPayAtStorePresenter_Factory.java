/*
 * Builds a RefillPayAtStorePresenter purely through its constructor, passing the context and the
 * analytics manager; unlike the cart summary factory, no field injection follows.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pay;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefillPayAtStorePresenter_Factory implements Factory<RefillPayAtStorePresenter> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RefillPayAtStorePresenter_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public RefillPayAtStorePresenter get() {
    // Each get asks both providers once and returns what newInstance constructs, which is a new
    // presenter on every call.
    return newInstance(taltelinContextProvider.get(), analyticsManagerProvider.get());
  }

  public static RefillPayAtStorePresenter_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RefillPayAtStorePresenter_Factory(taltelinContextProvider, analyticsManagerProvider);
  }

  /**
   * Arguments are passed in constructor order, with the context before the analytics manager.
   */
  public static RefillPayAtStorePresenter newInstance(TaltelinContext taltelinContext,
      AnalyticsManager analyticsManager) {
    return new RefillPayAtStorePresenter(taltelinContext, analyticsManager);
  }
}
