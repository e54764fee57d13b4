/*
 * Resolves UsageAnalyticsApi for Dagger: get pulls a Retrofit from its provider and passes it to
 * the static method, which calls the module's provider method and rejects a null result with a
 * NullPointerException carrying the message shown.
 */
package com.taltelin.mobile.analyticsmanager.usageanalytics.dagger;

import com.taltelin.mobile.analyticsmanager.api.UsageAnalyticsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UsageAnalyticsModule_ProvidesUsageAnalyticsApiFactory implements Factory<UsageAnalyticsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public UsageAnalyticsModule_ProvidesUsageAnalyticsApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UsageAnalyticsApi get() {
    return providesUsageAnalyticsApi(retrofitProvider.get());
  }

  public static UsageAnalyticsModule_ProvidesUsageAnalyticsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new UsageAnalyticsModule_ProvidesUsageAnalyticsApiFactory(retrofitProvider);
  }

  /**
   * Nothing here caches the result, so each get runs the module method again.
   */
  public static UsageAnalyticsApi providesUsageAnalyticsApi(Retrofit retrofit) {
    return Preconditions.checkNotNull(UsageAnalyticsModule.providesUsageAnalyticsApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
