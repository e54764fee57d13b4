/*
 * Supplies a RecentItemsApi by passing a Retrofit instance, a Context and the configuration
 * component to the provider method on RecentItemsModule.Companion. get() reads each stored
 * provider once and delegates to the static method, which rejects a null result.
 */
package com.taltelin.mobile.mypurchases.recentitems.di;

import android.content.Context;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.mypurchases.recentitems.network.RecentItemsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RecentItemsModule_Companion_ProvideRecentItemsApi$app_owensmarketReleaseFactory implements Factory<RecentItemsApi> {
  /**
   * Read only in get(), so building this factory does not create a Retrofit instance.
   */
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigurationComponent> configProvider;

  public RecentItemsModule_Companion_ProvideRecentItemsApi$app_owensmarketReleaseFactory(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider,
      Provider<ConfigurationComponent> configProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public RecentItemsApi get() {
    return provideRecentItemsApi$app_owensmarketRelease(retrofitProvider.get(), contextProvider.get(), configProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same three providers in the same order.
   */
  public static RecentItemsModule_Companion_ProvideRecentItemsApi$app_owensmarketReleaseFactory create(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider,
      Provider<ConfigurationComponent> configProvider) {
    return new RecentItemsModule_Companion_ProvideRecentItemsApi$app_owensmarketReleaseFactory(retrofitProvider, contextProvider, configProvider);
  }

  public static RecentItemsApi provideRecentItemsApi$app_owensmarketRelease(Retrofit retrofit,
      Context context, ConfigurationComponent config) {
    // Preconditions.checkNotNull throws a NullPointerException with the given message if the
    // companion method returns null, so callers never receive a null RecentItemsApi.
    return Preconditions.checkNotNull(RecentItemsModule.Companion.provideRecentItemsApi$app_owensmarketRelease(retrofit, context, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
