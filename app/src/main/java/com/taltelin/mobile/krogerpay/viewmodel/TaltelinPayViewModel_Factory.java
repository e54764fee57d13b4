/*
 * Constructs TaltelinPayViewModel objects from a configuration component, the pay user and a user
 * manager component. get() reads each of the three providers once and passes the values, in that
 * order, to newInstance, which calls the view model constructor. create and newInstance offer the
 * same steps as static methods.
 */
package com.taltelin.mobile.krogerpay.viewmodel;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.krogerpay.TaltelinPayUser;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class helps to create instance of view models for taltelin pay screens through view model
 * factory.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaltelinPayViewModel_Factory implements Factory<TaltelinPayViewModel> {
  // Provides configuration, pay user and user manager. The provider named userManagerProvider
  // yields a TaltelinUserManagerComponent.
  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinPayUser> taltelinPayUserProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerProvider;

  public TaltelinPayViewModel_Factory(
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinPayUser> taltelinPayUserProvider,
      Provider<TaltelinUserManagerComponent> userManagerProvider) {
    this.configurationComponentProvider = configurationComponentProvider;
    this.taltelinPayUserProvider = taltelinPayUserProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public TaltelinPayViewModel get() {
    // The userManagerProvider value reaches newInstance as its userManagerComponent argument;
    // arguments are matched by position, not by name.
    return newInstance(configurationComponentProvider.get(), taltelinPayUserProvider.get(), userManagerProvider.get());
  }

  public static TaltelinPayViewModel_Factory create(
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinPayUser> taltelinPayUserProvider,
      Provider<TaltelinUserManagerComponent> userManagerProvider) {
    return new TaltelinPayViewModel_Factory(configurationComponentProvider, taltelinPayUserProvider, userManagerProvider);
  }

  // Callers that hold all three values can skip the providers entirely; each call makes a separate
  // view model.
  public static TaltelinPayViewModel newInstance(ConfigurationComponent configurationComponent,
      TaltelinPayUser taltelinPayUser, TaltelinUserManagerComponent userManagerComponent) {
    // No argument is checked here, so a null from any provider reaches the constructor unchanged.
    return new TaltelinPayViewModel(configurationComponent, taltelinPayUser, userManagerComponent);
  }
}
