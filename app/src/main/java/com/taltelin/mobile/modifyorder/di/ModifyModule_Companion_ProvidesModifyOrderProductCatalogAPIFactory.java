/*
 * Supplies a ProductCatalogApi by collecting a Retrofit, a Context and a ConfigurationComponent
 * from three providers and passing them to
 * ModifyModule.Companion.providesModifyOrderProductCatalogAPI. The API it returns is the input the
 * EnrichedProductWebServiceAdapter factory in this package asks for, so this factory sits at the
 * start of that chain.
 */
package com.taltelin.mobile.modifyorder.di;

import android.content.Context;

import com.taltelin.mobile.commons.service.ProductCatalogApi;
import com.taltelin.mobile.configuration.ConfigurationComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ModifyModule_Companion_ProvidesModifyOrderProductCatalogAPIFactory implements Factory<ProductCatalogApi> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigurationComponent> configProvider;

  public ModifyModule_Companion_ProvidesModifyOrderProductCatalogAPIFactory(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider,
      Provider<ConfigurationComponent> configProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ProductCatalogApi get() {
    // All three providers are pulled on each call, left to right, and the results are not cached
    // here, so reuse of the API object depends on the component's scoping.
    return providesModifyOrderProductCatalogAPI(retrofitProvider.get(), contextProvider.get(), configProvider.get());
  }

  public static ModifyModule_Companion_ProvidesModifyOrderProductCatalogAPIFactory create(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider,
      Provider<ConfigurationComponent> configProvider) {
    return new ModifyModule_Companion_ProvidesModifyOrderProductCatalogAPIFactory(retrofitProvider, contextProvider, configProvider);
  }

  public static ProductCatalogApi providesModifyOrderProductCatalogAPI(Retrofit retrofit,
      Context context, ConfigurationComponent config) {
    // checkNotNull rejects a null API with a NullPointerException.
    return Preconditions.checkNotNull(ModifyModule.Companion.providesModifyOrderProductCatalogAPI(retrofit, context, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
