/*
 * Builds UserStoreManagerComponent objects for Dagger. get constructs one through newInstance with
 * a context from kontextProvider, then sets the configuration and in-store preferences fields
 * through the members injector's static methods, so each call yields a new, fully populated
 * object. create returns a new factory on every call, and get keeps no cached instance.
 */
package com.taltelin.mobile.preferredstore;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.instore.utils.InStorePreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserStoreManagerComponent_Factory implements Factory<UserStoreManagerComponent> {
  private final Provider<TaltelinContext> kontextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<InStorePreferences> inStorePreferencesProvider;

  public UserStoreManagerComponent_Factory(Provider<TaltelinContext> kontextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<InStorePreferences> inStorePreferencesProvider) {
    this.kontextProvider = kontextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.inStorePreferencesProvider = inStorePreferencesProvider;
  }

  @Override
  public UserStoreManagerComponent get() {
    // Field injection must come after construction because it writes into the object built here;
    // the constructor has already set the context through onCreate.
    UserStoreManagerComponent instance = newInstance(kontextProvider.get());
    UserStoreManagerComponent_MembersInjector.injectConfigurationComponent(instance, configurationComponentProvider.get());
    UserStoreManagerComponent_MembersInjector.injectInStorePreferences(instance, inStorePreferencesProvider.get());
    return instance;
  }

  public static UserStoreManagerComponent_Factory create(Provider<TaltelinContext> kontextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<InStorePreferences> inStorePreferencesProvider) {
    return new UserStoreManagerComponent_Factory(kontextProvider, configurationComponentProvider, inStorePreferencesProvider);
  }

  /**
   * Static, so the constructor can be reached without a factory; it sets only the context and
   * leaves both injected fields null.
   */
  public static UserStoreManagerComponent newInstance(TaltelinContext kontext) {
    return new UserStoreManagerComponent(kontext);
  }
}
