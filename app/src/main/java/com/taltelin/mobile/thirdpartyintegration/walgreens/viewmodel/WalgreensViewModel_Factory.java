/*
 * Supplies view models for a store integration screen through the injector. The constructor stores
 * four providers: a context object, the configuration component, the user modality manager and the
 * store repository. Each get call resolves all four and hands them to newInstance. create wraps
 * the providers in a new factory. newInstance lets callers that already hold the four dependencies
 * build the view model directly, without providers. No instance is kept between calls.
 */
package com.taltelin.mobile.thirdpartyintegration.walgreens.viewmodel;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.storelocator.StoreRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalgreensViewModel_Factory implements Factory<WalgreensViewModel> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<UserModalityManager> modalityManagerProvider;

  private final Provider<StoreRepo> storeRepoProvider;

  public WalgreensViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> modalityManagerProvider,
      Provider<StoreRepo> storeRepoProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.modalityManagerProvider = modalityManagerProvider;
    this.storeRepoProvider = storeRepoProvider;
  }

  @Override
  public WalgreensViewModel get() {
    // Arguments are resolved left to right in constructor order. If any provider throws, the call
    // stops before the view model is created.
    return newInstance(taltelinContextProvider.get(), configurationComponentProvider.get(), modalityManagerProvider.get(), storeRepoProvider.get());
  }

  public static WalgreensViewModel_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserModalityManager> modalityManagerProvider,
      Provider<StoreRepo> storeRepoProvider) {
    return new WalgreensViewModel_Factory(taltelinContextProvider, configurationComponentProvider, modalityManagerProvider, storeRepoProvider);
  }

  public static WalgreensViewModel newInstance(TaltelinContext taltelinContext,
      ConfigurationComponent configurationComponent, UserModalityManager modalityManager,
      StoreRepo storeRepo) {
    return new WalgreensViewModel(taltelinContext, configurationComponent, modalityManager, storeRepo);
  }
}
