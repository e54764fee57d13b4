/*
 * Writes the two field-injected dependencies, the configuration component and in-store
 * preferences, into an existing UserStoreManagerComponent. Each injectMembers call takes one value
 * from each provider and assigns it through the static inject methods, which the component's
 * factory also calls directly after construction. The target fields are package-private, so these
 * same-package methods can assign them.
 */
package com.taltelin.mobile.preferredstore;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.instore.utils.InStorePreferences;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class UserStoreManagerComponent_MembersInjector implements MembersInjector<UserStoreManagerComponent> {
  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<InStorePreferences> inStorePreferencesProvider;

  public UserStoreManagerComponent_MembersInjector(
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<InStorePreferences> inStorePreferencesProvider) {
    this.configurationComponentProvider = configurationComponentProvider;
    this.inStorePreferencesProvider = inStorePreferencesProvider;
  }

  /**
   * Returns a new injector on every call; the providers are queried only when injectMembers runs.
   */
  public static MembersInjector<UserStoreManagerComponent> create(
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<InStorePreferences> inStorePreferencesProvider) {
    return new UserStoreManagerComponent_MembersInjector(configurationComponentProvider, inStorePreferencesProvider);
  }

  @Override
  public void injectMembers(UserStoreManagerComponent instance) {
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectInStorePreferences(instance, inStorePreferencesProvider.get());
  }

  /**
   * The annotation names the field this method writes. The assignment is unchecked, so passing
   * null leaves the field null.
   */
  @InjectedFieldSignature("com.taltelin.mobile.preferredstore.UserStoreManagerComponent.configurationComponent")
  public static void injectConfigurationComponent(UserStoreManagerComponent instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  /**
   * Same plain assignment for the in-store preferences field.
   */
  @InjectedFieldSignature("com.taltelin.mobile.preferredstore.UserStoreManagerComponent.inStorePreferences")
  public static void injectInStorePreferences(UserStoreManagerComponent instance,
      InStorePreferences inStorePreferences) {
    instance.inStorePreferences = inStorePreferences;
  }
}
