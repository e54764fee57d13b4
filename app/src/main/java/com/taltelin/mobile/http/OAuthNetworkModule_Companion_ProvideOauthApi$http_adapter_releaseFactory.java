/*
 * Supplies the OAuthApi service by resolving a Retrofit from its provider and passing it to
 * OAuthNetworkModule.Companion, then null-checking the result.
 */
package com.taltelin.mobile.http;

import com.taltelin.mobile.oauth.service.OAuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OAuthNetworkModule_Companion_ProvideOauthApi$http_adapter_releaseFactory implements Factory<OAuthApi> {
  /**
   * The component's wiring decides which Retrofit binding arrives here, not this class.
   */
  private final Provider<Retrofit> retrofitProvider;

  public OAuthNetworkModule_Companion_ProvideOauthApi$http_adapter_releaseFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OAuthApi get() {
    // The Retrofit is resolved on every call, so each get() asks the companion for the API again.
    return provideOauthApi$http_adapter_release(retrofitProvider.get());
  }

  public static OAuthNetworkModule_Companion_ProvideOauthApi$http_adapter_releaseFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new OAuthNetworkModule_Companion_ProvideOauthApi$http_adapter_releaseFactory(retrofitProvider);
  }

  public static OAuthApi provideOauthApi$http_adapter_release(Retrofit retrofit) {
    return Preconditions.checkNotNull(OAuthNetworkModule.Companion.provideOauthApi$http_adapter_release(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
