/*
 * Supplies the ModalityApi to Dagger. Each get call takes a Retrofit instance from its provider
 * and passes it to the companion module's provideModalityApi, and a null result fails fast.
 */
package com.taltelin.mobile.modality.di;

import com.taltelin.mobile.modality.api.ModalityApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ModalityServiceModule_Companion_ProvideModalityApiFactory implements Factory<ModalityApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ModalityServiceModule_Companion_ProvideModalityApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ModalityApi get() {
    return provideModalityApi(retrofitProvider.get());
  }

  public static ModalityServiceModule_Companion_ProvideModalityApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ModalityServiceModule_Companion_ProvideModalityApiFactory(retrofitProvider);
  }

  public static ModalityApi provideModalityApi(Retrofit retrofit) {
    // A null from the module method becomes a NullPointerException with this message, so code that
    // injects ModalityApi can rely on a non-null value.
    return Preconditions.checkNotNull(ModalityServiceModule.Companion.provideModalityApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
