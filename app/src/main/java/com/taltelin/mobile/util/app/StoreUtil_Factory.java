/*
 * Supplies StoreUtil instances for Dagger's dependency injection by holding one provider per
 * constructor argument. get asks each provider for a value and passes the three values to
 * newInstance, which calls the constructor, so each get returns a new StoreUtil. create wraps the
 * providers in a factory, and newInstance can be called directly with ready values, skipping the
 * providers.
 */
package com.taltelin.mobile.util.app;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.store.StoreManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoreUtil_Factory implements Factory<StoreUtil> {
  private final Provider<TaltelinContext> kontextProvider;
  private final Provider<ConfigurationComponent> configurationComponentProvider;
  private final Provider<StoreManagerComponent> storeManagerProvider;

  public StoreUtil_Factory(Provider<TaltelinContext> kontextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<StoreManagerComponent> storeManagerProvider) {
    this.kontextProvider = kontextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.storeManagerProvider = storeManagerProvider;
  }

  @Override
  public StoreUtil get() {
    // The providers are asked for their values in constructor order on every call; nothing is
    // cached here.
    return newInstance(kontextProvider.get(), configurationComponentProvider.get(), storeManagerProvider.get());
  }

  public static StoreUtil_Factory create(Provider<TaltelinContext> kontextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<StoreManagerComponent> storeManagerProvider) {
    return new StoreUtil_Factory(kontextProvider, configurationComponentProvider, storeManagerProvider);
  }

  public static StoreUtil newInstance(TaltelinContext kontext,
      ConfigurationComponent configurationComponent, StoreManagerComponent storeManager) {
    return new StoreUtil(kontext, configurationComponent, storeManager);
  }
}
