/*
 * Supplies a YellowTagItemsWebServiceAdapter from the same three inputs the ModifyAPI and product
 * catalog factories use: a Retrofit, a Context and a ConfigurationComponent. It forwards them to
 * ModifyModule.Companion.providesYellowTagItemsWebServiceAdapter.
 */
package com.taltelin.mobile.modifyorder.di;

import android.content.Context;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.yellowtag.service.ws.YellowTagItemsWebServiceAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ModifyModule_Companion_ProvidesYellowTagItemsWebServiceAdapterFactory implements Factory<YellowTagItemsWebServiceAdapter> {
  /**
   * The three providers are held, not resolved, at construction, so creating this factory triggers
   * no Retrofit or configuration work.
   */
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigurationComponent> configProvider;

  public ModifyModule_Companion_ProvidesYellowTagItemsWebServiceAdapterFactory(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider,
      Provider<ConfigurationComponent> configProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public YellowTagItemsWebServiceAdapter get() {
    // Each get call pulls fresh values from the providers in argument order and builds nothing
    // itself. Whether the Retrofit or the adapter is shared depends on how those providers and
    // this factory are scoped.
    return providesYellowTagItemsWebServiceAdapter(retrofitProvider.get(), contextProvider.get(), configProvider.get());
  }

  public static ModifyModule_Companion_ProvidesYellowTagItemsWebServiceAdapterFactory create(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider,
      Provider<ConfigurationComponent> configProvider) {
    return new ModifyModule_Companion_ProvidesYellowTagItemsWebServiceAdapterFactory(retrofitProvider, contextProvider, configProvider);
  }

  public static YellowTagItemsWebServiceAdapter providesYellowTagItemsWebServiceAdapter(
      Retrofit retrofit, Context context, ConfigurationComponent config) {
    // A null from the module method becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(ModifyModule.Companion.providesYellowTagItemsWebServiceAdapter(retrofit, context, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
