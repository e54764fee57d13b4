/*
 * Builds AddToRegularsAnalyticsWrapper instances for Dagger from a TaltelinContext provider and a
 * UserModalityManager provider that the factory holds. Each get() call resolves both providers at
 * that moment and passes the results to newInstance, so no wrapper is cached here.
 */
package com.taltelin.mobile.regulars.analytics;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddToRegularsAnalyticsWrapper_Factory implements Factory<AddToRegularsAnalyticsWrapper> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  public AddToRegularsAnalyticsWrapper_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
  }

  @Override
  public AddToRegularsAnalyticsWrapper get() {
    // The providers are queried in constructor-argument order, context first and then modality
    // manager. Whatever scoping those providers apply decides whether wrappers share their
    // dependencies.
    return newInstance(taltelinContextProvider.get(), userModalityManagerProvider.get());
  }

  public static AddToRegularsAnalyticsWrapper_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider) {
    return new AddToRegularsAnalyticsWrapper_Factory(taltelinContextProvider, userModalityManagerProvider);
  }

  public static AddToRegularsAnalyticsWrapper newInstance(TaltelinContext taltelinContext,
      UserModalityManager userModalityManager) {
    return new AddToRegularsAnalyticsWrapper(taltelinContext, userModalityManager);
  }
}
