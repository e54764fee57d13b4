/*
 * Supplies the TaltelinPayService to Dagger: get resolves a Retrofit from the stored provider and
 * passes it to the companion's provideTaltelinPayService, whose result must not be null. Nothing
 * is cached here, so every get call runs the module method again with whatever Retrofit the
 * provider returns.
 */
package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.service.TaltelinPayService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/** A {@link Factory} for creating instances of TaltelinPay Service. */
public final class TaltelinPayModule_Companion_ProvideTaltelinPayServiceFactory
    implements Factory<TaltelinPayService> {
  private final Provider<Retrofit> retrofitProvider;

  public TaltelinPayModule_Companion_ProvideTaltelinPayServiceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TaltelinPayService get() {
    return provideTaltelinPayService(retrofitProvider.get());
  }

  public static TaltelinPayModule_Companion_ProvideTaltelinPayServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new TaltelinPayModule_Companion_ProvideTaltelinPayServiceFactory(retrofitProvider);
  }

  /** Proxies {@link TaltelinPayModule.Companion#provideTaltelinPayService}. */
  public static TaltelinPayService provideTaltelinPayService(Retrofit retrofit) {
    // A null from the module method becomes a NullPointerException carrying this message before it
    // can reach any dependent object.
    return Preconditions.checkNotNull(
        TaltelinPayModule.Companion.provideTaltelinPayService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
