/*
 * Supplies the communications API object to the dependency graph by passing a Retrofit instance to
 * the module's own provide method. A call to get() takes a Retrofit from its provider and hands it
 * to the static helper. The helper calls the module and refuses to return a null result.
 */
package com.taltelin.mobile.communications.config;

import com.taltelin.mobile.communications.service.MobileCommunicationsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provides Communications Api service.
 */
public final class CommunicationsProviderModule_ProvideCommunicationsApiFactory implements Factory<MobileCommunicationsApi> {
  /**
   * The module instance whose provideCommunicationsApi method builds the API object. It is held
   * for the factory's lifetime.
   */
  private final CommunicationsProviderModule module;

  private final Provider<Retrofit> retrofitProvider;

  public CommunicationsProviderModule_ProvideCommunicationsApiFactory(
      CommunicationsProviderModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MobileCommunicationsApi get() {
    // Retrofit is resolved at each get() call, not when the factory is built. What the provider
    // returns decides whether callers share one Retrofit.
    return provideCommunicationsApi(module, retrofitProvider.get());
  }

  public static CommunicationsProviderModule_ProvideCommunicationsApiFactory create(
      CommunicationsProviderModule module, Provider<Retrofit> retrofitProvider) {
    return new CommunicationsProviderModule_ProvideCommunicationsApiFactory(module, retrofitProvider);
  }

  public static MobileCommunicationsApi provideCommunicationsApi(
      CommunicationsProviderModule instance, Retrofit retrofit) {
    // If the module method returns null, this throws a NullPointerException with the message
    // below, so null never reaches an injection target.
    return Preconditions.checkNotNull(
        instance.provideCommunicationsApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
