/*
 * Dagger factory that builds a UserPidComponent from a provided TaltelinContext; because the
 * constructor runs onCreate, each get() or newInstance call may also write a new identifier to
 * preferences.
 */
package com.taltelin.mobile.user.pid;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPidComponent_Factory implements Factory<UserPidComponent> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  public UserPidComponent_Factory(Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public UserPidComponent get() {
    // Resolves the provider on every call, so each call returns a new component.
    return newInstance(taltelinContextProvider.get());
  }

  public static UserPidComponent_Factory create(Provider<TaltelinContext> taltelinContextProvider) {
    return new UserPidComponent_Factory(taltelinContextProvider);
  }

  public static UserPidComponent newInstance(TaltelinContext taltelinContext) {
    return new UserPidComponent(taltelinContext);
  }
}
