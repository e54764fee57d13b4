/*
 * Builds MobileCommunicationsService instances from three providers: an Android Context, the
 * banner object and the communications API. A call to get() asks each provider for its value, in
 * that order, and forwards the values to newInstance, which calls the service constructor. Both
 * create and newInstance are static, so a caller can build the factory or build a service straight
 * from dependencies it already holds.
 */
package com.taltelin.mobile.communications.service;

import android.content.Context;

import com.taltelin.mobile.context.TaltelinBanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobileCommunicationsService_Factory implements Factory<MobileCommunicationsService> {
  private final Provider<Context> contextProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<MobileCommunicationsApi> communicationsApiProvider;

  public MobileCommunicationsService_Factory(Provider<Context> contextProvider,
      Provider<TaltelinBanner> bannerProvider, Provider<MobileCommunicationsApi> communicationsApiProvider) {
    this.contextProvider = contextProvider;
    this.bannerProvider = bannerProvider;
    this.communicationsApiProvider = communicationsApiProvider;
  }

  @Override
  public MobileCommunicationsService get() {
    // Each call fetches all three dependencies again and makes a new service. Whether those
    // dependencies are shared between services depends on how their providers are scoped.
    return newInstance(contextProvider.get(), bannerProvider.get(), communicationsApiProvider.get());
  }

  public static MobileCommunicationsService_Factory create(Provider<Context> contextProvider,
      Provider<TaltelinBanner> bannerProvider, Provider<MobileCommunicationsApi> communicationsApiProvider) {
    return new MobileCommunicationsService_Factory(contextProvider, bannerProvider, communicationsApiProvider);
  }

  /**
   * The argument order must match the service constructor: context, banner, API.
   */
  public static MobileCommunicationsService newInstance(Context context, TaltelinBanner banner,
      MobileCommunicationsApi communicationsApi) {
    return new MobileCommunicationsService(context, banner, communicationsApi);
  }
}
