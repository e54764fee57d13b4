/*
 * Builds UserScopeIds for Dagger from a preferences manager and a user manager component, each
 * taken from its Provider. get asks both providers again on every call and passes the results to
 * newInstance, so the factory caches nothing and each call yields a fresh UserScopeIds. create and
 * newInstance let callers build the factory or the object directly without injection.
 */
package com.taltelin.mobile.user.domain;

import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserScopeIds_Factory implements Factory<UserScopeIds> {
  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  public UserScopeIds_Factory(Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider) {
    // Only the providers are kept; nothing is resolved until get runs.
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
  }

  @Override
  public UserScopeIds get() {
    return newInstance(preferencesManagerProvider.get(), userManagerComponentProvider.get());
  }

  public static UserScopeIds_Factory create(
      Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider) {
    return new UserScopeIds_Factory(preferencesManagerProvider, userManagerComponentProvider);
  }

  public static UserScopeIds newInstance(TaltelinPreferencesManager preferencesManager,
      TaltelinUserManagerComponent userManagerComponent) {
    return new UserScopeIds(preferencesManager, userManagerComponent);
  }
}
