/*
 * Builds WalletAnalyticsUtil objects: get() fetches a TaltelinContext and an AnalyticsManager from
 * the stored providers and forwards them to the static newInstance, which runs the constructor.
 * create and the constructor only store the providers, so neither dependency is fetched before
 * get() is called.
 */
package com.taltelin.mobile.wallet.util;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletAnalyticsUtil_Factory implements Factory<WalletAnalyticsUtil> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public WalletAnalyticsUtil_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Every call constructs a new WalletAnalyticsUtil; whether the two dependencies are shared
   * between calls depends on their providers.
   */
  @Override
  public WalletAnalyticsUtil get() {
    return newInstance(taltelinContextProvider.get(), analyticsManagerProvider.get());
  }

  public static WalletAnalyticsUtil_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new WalletAnalyticsUtil_Factory(taltelinContextProvider, analyticsManagerProvider);
  }

  public static WalletAnalyticsUtil newInstance(TaltelinContext taltelinContext,
      AnalyticsManager analyticsManager) {
    return new WalletAnalyticsUtil(taltelinContext, analyticsManager);
  }
}
