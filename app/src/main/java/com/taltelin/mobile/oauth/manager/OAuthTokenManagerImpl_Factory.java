/*
 * Builds OAuthTokenManagerImpl instances for Dagger from two providers, one for OAuthApi and one
 * for TaltelinContext.
 */
package com.taltelin.mobile.oauth.manager;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.oauth.service.OAuthApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OAuthTokenManagerImpl_Factory implements Factory<OAuthTokenManagerImpl> {
  private final Provider<OAuthApi> oAuthApiProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public OAuthTokenManagerImpl_Factory(Provider<OAuthApi> oAuthApiProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.oAuthApiProvider = oAuthApiProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  /**
   * Asks both providers for a value on every call and builds a new manager each time. Whether the
   * dependencies are shared depends on how the providers are scoped.
   */
  @Override
  public OAuthTokenManagerImpl get() {
    return newInstance(oAuthApiProvider.get(), taltelinContextProvider.get());
  }

  public static OAuthTokenManagerImpl_Factory create(Provider<OAuthApi> oAuthApiProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new OAuthTokenManagerImpl_Factory(oAuthApiProvider, taltelinContextProvider);
  }

  /**
   * Builds a manager directly from ready-made dependencies, without going through providers.
   */
  public static OAuthTokenManagerImpl newInstance(OAuthApi oAuthApi,
      TaltelinContext taltelinContext) {
    return new OAuthTokenManagerImpl(oAuthApi, taltelinContext);
  }
}
