/*
 * Supplies a ModifyAPI by reading a Retrofit, a Context and a ConfigurationComponent from their
 * providers and passing them to ModifyModule.Companion.provideModifyAPI. Neither get nor the
 * static method caches the result, so each call returns whatever the module method builds. Any
 * reuse depends on how the enclosing component scopes or wraps this factory.
 */
package com.taltelin.mobile.modifyorder.di;

import android.content.Context;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.modifyorder.network.ModifyAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ModifyModule_Companion_ProvideModifyAPIFactory implements Factory<ModifyAPI> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigurationComponent> configProvider;

  public ModifyModule_Companion_ProvideModifyAPIFactory(Provider<Retrofit> retrofitProvider,
      Provider<Context> contextProvider, Provider<ConfigurationComponent> configProvider) {
    this.retrofitProvider = retrofitProvider;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ModifyAPI get() {
    // Arguments are evaluated left to right, so the Retrofit provider is pulled before the Context
    // and configuration providers.
    return provideModifyAPI(retrofitProvider.get(), contextProvider.get(), configProvider.get());
  }

  public static ModifyModule_Companion_ProvideModifyAPIFactory create(
      Provider<Retrofit> retrofitProvider, Provider<Context> contextProvider,
      Provider<ConfigurationComponent> configProvider) {
    return new ModifyModule_Companion_ProvideModifyAPIFactory(retrofitProvider, contextProvider, configProvider);
  }

  public static ModifyAPI provideModifyAPI(Retrofit retrofit, Context context,
      ConfigurationComponent config) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so callers never receive null.
    return Preconditions.checkNotNull(ModifyModule.Companion.provideModifyAPI(retrofit, context, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
