/*
 * Wraps two providers and builds an AuthorizationInterceptor from them on request. create only
 * stores the providers, get() resolves both at call time, and newInstance accepts already-built
 * objects.
 */
package com.taltelin.mobile.http;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.oauth.manager.OAuthTokenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the AuthorizationInterceptor that the common OkHttpClient factory takes in. Every get()
 * builds a new interceptor from the current TaltelinContext and OAuthTokenManager.
 */
public final class AuthorizationInterceptor_Factory implements Factory<AuthorizationInterceptor> {
  /**
   * Kept as a provider so the context is looked up on each get(), not once when the factory is
   * created.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<OAuthTokenManager> oAuthTokenManagerProvider;

  public AuthorizationInterceptor_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<OAuthTokenManager> oAuthTokenManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.oAuthTokenManagerProvider = oAuthTokenManagerProvider;
  }

  @Override
  public AuthorizationInterceptor get() {
    // TaltelinContext is resolved before OAuthTokenManager, and both are fetched again on every
    // call because this factory caches nothing.
    return newInstance(taltelinContextProvider.get(), oAuthTokenManagerProvider.get());
  }

  public static AuthorizationInterceptor_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<OAuthTokenManager> oAuthTokenManagerProvider) {
    return new AuthorizationInterceptor_Factory(taltelinContextProvider, oAuthTokenManagerProvider);
  }

  public static AuthorizationInterceptor newInstance(TaltelinContext taltelinContext,
      OAuthTokenManager oAuthTokenManager) {
    return new AuthorizationInterceptor(taltelinContext, oAuthTokenManager);
  }
}
