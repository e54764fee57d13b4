/*
 * Supplies InStoreRewardsViewModel objects through Dagger's Factory interface using two providers,
 * one for the context and one for the rewards web service adapter. Each get() call resolves both
 * again and passes them to newInstance(). Nothing is cached, so each call returns a new view
 * model.
 */
package com.taltelin.mobile.instore.model;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.rewards.service.RewardsWebviewWebServiceAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InStoreRewardsViewModel_Factory implements Factory<InStoreRewardsViewModel> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<RewardsWebviewWebServiceAdapter> rewardsAdapterProvider;

  public InStoreRewardsViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<RewardsWebviewWebServiceAdapter> rewardsAdapterProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.rewardsAdapterProvider = rewardsAdapterProvider;
  }

  @Override
  public InStoreRewardsViewModel get() {
    // The context provider is resolved before the adapter provider, which matches newInstance's
    // parameter order.
    return newInstance(taltelinContextProvider.get(), rewardsAdapterProvider.get());
  }

  public static InStoreRewardsViewModel_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<RewardsWebviewWebServiceAdapter> rewardsAdapterProvider) {
    return new InStoreRewardsViewModel_Factory(taltelinContextProvider, rewardsAdapterProvider);
  }

  /**
   * Builds the view model directly from values that are already resolved, with no provider lookup.
   */
  public static InStoreRewardsViewModel newInstance(TaltelinContext taltelinContext,
      RewardsWebviewWebServiceAdapter rewardsAdapter) {
    return new InStoreRewardsViewModel(taltelinContext, rewardsAdapter);
  }
}
