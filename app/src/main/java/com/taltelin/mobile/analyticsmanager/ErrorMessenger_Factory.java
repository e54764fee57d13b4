/*
 * Builds a new ErrorMessenger on every get call, pulling the AnalyticHolder and the
 * TaltelinContext from their providers at that moment. create wraps a pair of providers, and
 * newInstance builds the object straight from values.
 */
package com.taltelin.mobile.analyticsmanager;

import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorMessenger_Factory implements Factory<ErrorMessenger> {
  private final Provider<AnalyticHolder> analyticHolderProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public ErrorMessenger_Factory(Provider<AnalyticHolder> analyticHolderProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.analyticHolderProvider = analyticHolderProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public ErrorMessenger get() {
    // Nothing is cached, so two get calls return two distinct ErrorMessenger objects.
    return newInstance(analyticHolderProvider.get(), taltelinContextProvider.get());
  }

  public static ErrorMessenger_Factory create(Provider<AnalyticHolder> analyticHolderProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new ErrorMessenger_Factory(analyticHolderProvider, taltelinContextProvider);
  }

  public static ErrorMessenger newInstance(AnalyticHolder analyticHolder,
      TaltelinContext taltelinContext) {
    return new ErrorMessenger(analyticHolder, taltelinContext);
  }
}
