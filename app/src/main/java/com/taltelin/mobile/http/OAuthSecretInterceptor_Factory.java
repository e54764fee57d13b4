/*
 * Creates OAuthSecretInterceptor instances for Dagger by resolving a TaltelinContext and passing
 * it to the interceptor's constructor.
 */
package com.taltelin.mobile.http;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OAuthSecretInterceptor_Factory implements Factory<OAuthSecretInterceptor> {
  /**
   * The context is resolved only inside get(), so it is not requested until an interceptor is
   * needed.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  public OAuthSecretInterceptor_Factory(Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public OAuthSecretInterceptor get() {
    // Unlike the provide-method factories, this applies no null check, because the value comes
    // from a constructor call, which cannot return null.
    return newInstance(taltelinContextProvider.get());
  }

  public static OAuthSecretInterceptor_Factory create(
      Provider<TaltelinContext> taltelinContextProvider) {
    return new OAuthSecretInterceptor_Factory(taltelinContextProvider);
  }

  /**
   * Builds directly from a TaltelinContext without providers. Each get() creates a new interceptor.
   */
  public static OAuthSecretInterceptor newInstance(TaltelinContext taltelinContext) {
    return new OAuthSecretInterceptor(taltelinContext);
  }
}
