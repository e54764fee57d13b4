package com.taltelin.mobile.http;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new AuthenticationFailedInterceptor on each get(), reading TaltelinContext from its
 * provider at that moment. create only stores the provider.
 */
public final class AuthenticationFailedInterceptor_Factory implements Factory<AuthenticationFailedInterceptor> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  public AuthenticationFailedInterceptor_Factory(Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public AuthenticationFailedInterceptor get() {
    return newInstance(taltelinContextProvider.get());
  }

  public static AuthenticationFailedInterceptor_Factory create(
      Provider<TaltelinContext> taltelinContextProvider) {
    return new AuthenticationFailedInterceptor_Factory(taltelinContextProvider);
  }

  /**
   * Direct construction path for callers that already hold a TaltelinContext.
   */
  public static AuthenticationFailedInterceptor newInstance(TaltelinContext taltelinContext) {
    return new AuthenticationFailedInterceptor(taltelinContext);
  }
}
