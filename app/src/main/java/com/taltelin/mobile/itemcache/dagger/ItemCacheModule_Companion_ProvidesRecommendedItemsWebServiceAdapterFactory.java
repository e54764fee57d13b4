/*
 * Wraps ItemCacheModule.Companion.providesRecommendedItemsWebServiceAdapter so Dagger can obtain a
 * RecommendedProductWebServiceAdapter. get() reads a Retrofit instance, an Android Context and the
 * configuration component from their providers, in that order. The static helper then passes all
 * three to the module method.
 */
package com.taltelin.mobile.itemcache.dagger;

import android.content.Context;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.itemcache.service.ws.RecommendedProductWebServiceAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ItemCacheModule_Companion_ProvidesRecommendedItemsWebServiceAdapterFactory implements Factory<RecommendedProductWebServiceAdapter> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the same ConfigurationComponent type that the enriched product fetcher factory reads
   * through configurationComponentProvider.
   */
  private final Provider<ConfigurationComponent> configProvider;

  public ItemCacheModule_Companion_ProvidesRecommendedItemsWebServiceAdapterFactory(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider,
      Provider<ConfigurationComponent> configProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public RecommendedProductWebServiceAdapter get() {
    return providesRecommendedItemsWebServiceAdapter(retrofitProvider.get(), contextProvider.get(), configProvider.get());
  }

  public static ItemCacheModule_Companion_ProvidesRecommendedItemsWebServiceAdapterFactory create(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider,
      Provider<ConfigurationComponent> configProvider) {
    return new ItemCacheModule_Companion_ProvidesRecommendedItemsWebServiceAdapterFactory(retrofitProvider, contextProvider, configProvider);
  }

  public static RecommendedProductWebServiceAdapter providesRecommendedItemsWebServiceAdapter(
      Retrofit retrofit, Context context, ConfigurationComponent config) {
    // A null from the module method is turned into a NullPointerException with the message below,
    // instead of reaching the code that needs the adapter.
    return Preconditions.checkNotNull(ItemCacheModule.Companion.providesRecommendedItemsWebServiceAdapter(retrofit, context, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
