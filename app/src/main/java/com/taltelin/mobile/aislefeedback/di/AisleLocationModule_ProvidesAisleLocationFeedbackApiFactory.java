/*
 * Supplies the AisleLocationFeedbackApi binding: get() pulls a Retrofit from its provider on every
 * call and hands it, with the module, to the static providesAisleLocationFeedbackApi, which
 * delegates to the module's own method and rejects a null result.
 */
package com.taltelin.mobile.aislefeedback.di;

import com.taltelin.mobile.aislefeedback.service.AisleLocationFeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provides Dagger with the instance of AisleLocationFeedbackApi to use.
 */

public final class AisleLocationModule_ProvidesAisleLocationFeedbackApiFactory implements Factory<AisleLocationFeedbackApi> {
  private final AisleLocationModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AisleLocationModule_ProvidesAisleLocationFeedbackApiFactory(
      AisleLocationModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AisleLocationFeedbackApi get() {
    return providesAisleLocationFeedbackApi(module, retrofitProvider.get());
  }

  public static AisleLocationModule_ProvidesAisleLocationFeedbackApiFactory create(
      AisleLocationModule module, Provider<Retrofit> retrofitProvider) {
    return new AisleLocationModule_ProvidesAisleLocationFeedbackApiFactory(module, retrofitProvider);
  }

  public static AisleLocationFeedbackApi providesAisleLocationFeedbackApi(
      AisleLocationModule instance, Retrofit retrofit) {
    // Wraps the module call so a null API fails right here with a NullPointerException carrying
    // this message, instead of surfacing later where the API is first used.
    return Preconditions.checkNotNull(instance.providesAisleLocationFeedbackApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
