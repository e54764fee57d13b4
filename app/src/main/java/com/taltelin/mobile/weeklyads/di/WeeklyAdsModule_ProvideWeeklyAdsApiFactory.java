/*
 * Supplies WeeklyAdsApi to Dagger by passing a Retrofit from its provider to
 * WeeklyAdsModule.provideWeeklyAdsApi. The get() method reads the provider on each call and
 * delegates to the static method, which direct callers can also use.
 */
package com.taltelin.mobile.weeklyads.di;

import com.taltelin.mobile.weeklyads.service.WeeklyAdsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class WeeklyAdsModule_ProvideWeeklyAdsApiFactory implements Factory<WeeklyAdsApi> {
  /**
   * The module instance is held so that its non-static provide method can be called.
   */
  private final WeeklyAdsModule module;

  private final Provider<Retrofit> retrofitProvider;

  public WeeklyAdsModule_ProvideWeeklyAdsApiFactory(
      WeeklyAdsModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WeeklyAdsApi get() {
    return provideWeeklyAdsApi(module, retrofitProvider.get());
  }

  public static WeeklyAdsModule_ProvideWeeklyAdsApiFactory create(
      WeeklyAdsModule module, Provider<Retrofit> retrofitProvider) {
    return new WeeklyAdsModule_ProvideWeeklyAdsApiFactory(module, retrofitProvider);
  }

  public static WeeklyAdsApi provideWeeklyAdsApi(WeeklyAdsModule instance, Retrofit retrofit) {
    // A null result throws a NullPointerException with this message rather than being injected.
    return Preconditions.checkNotNull(
        instance.provideWeeklyAdsApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
