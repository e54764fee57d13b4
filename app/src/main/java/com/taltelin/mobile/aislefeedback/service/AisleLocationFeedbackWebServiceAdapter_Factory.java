/*
 * Builds AisleLocationFeedbackWebServiceAdapter instances for injection. Each get() draws a
 * TaltelinContext and an AisleLocationFeedbackApi from their providers and passes them, in that
 * order, to newInstance, which calls the adapter's constructor. Nothing is cached here, so reuse
 * depends on how the bindings are scoped.
 */
package com.taltelin.mobile.aislefeedback.service;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AisleLocationFeedbackWebServiceAdapter_Factory implements Factory<AisleLocationFeedbackWebServiceAdapter> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<AisleLocationFeedbackApi> aisleLocationFeedbackApiProvider;

  public AisleLocationFeedbackWebServiceAdapter_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<AisleLocationFeedbackApi> aisleLocationFeedbackApiProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.aisleLocationFeedbackApiProvider = aisleLocationFeedbackApiProvider;
  }

  @Override
  public AisleLocationFeedbackWebServiceAdapter get() {
    return newInstance(taltelinContextProvider.get(), aisleLocationFeedbackApiProvider.get());
  }

  public static AisleLocationFeedbackWebServiceAdapter_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<AisleLocationFeedbackApi> aisleLocationFeedbackApiProvider) {
    return new AisleLocationFeedbackWebServiceAdapter_Factory(taltelinContextProvider, aisleLocationFeedbackApiProvider);
  }

  /**
   * Static so callers holding both values can build the adapter without any provider.
   */
  public static AisleLocationFeedbackWebServiceAdapter newInstance(TaltelinContext taltelinContext,
      AisleLocationFeedbackApi aisleLocationFeedbackApi) {
    return new AisleLocationFeedbackWebServiceAdapter(taltelinContext, aisleLocationFeedbackApi);
  }
}
