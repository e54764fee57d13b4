/*
 * Supplies a FusedLocationProviderClient to Dagger. get pulls a Context from its provider and
 * hands it, with the stored InStoreProviderModule, to the static provide method. That method calls
 * the module and fails if the module returns null; create and the constructor only capture the
 * module and the context provider.
 */
package com.taltelin.mobile.instore.dagger;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InStoreProviderModule_ProvideFusedLocationClient$app_owensmarketReleaseFactory implements Factory<FusedLocationProviderClient> {
  private final InStoreProviderModule module;

  private final Provider<Context> contextProvider;

  public InStoreProviderModule_ProvideFusedLocationClient$app_owensmarketReleaseFactory(
      InStoreProviderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    // Nothing is cached here: each get fetches a Context and calls the module again.
    return provideFusedLocationClient$app_owensmarketRelease(module, contextProvider.get());
  }

  public static InStoreProviderModule_ProvideFusedLocationClient$app_owensmarketReleaseFactory create(
      InStoreProviderModule module, Provider<Context> contextProvider) {
    return new InStoreProviderModule_ProvideFusedLocationClient$app_owensmarketReleaseFactory(module, contextProvider);
  }

  public static FusedLocationProviderClient provideFusedLocationClient$app_owensmarketRelease(
      InStoreProviderModule instance, Context context) {
    // checkNotNull throws NullPointerException with this message when the module returns null,
    // enforcing the non-null @Provides contract.
    return Preconditions.checkNotNull(instance.provideFusedLocationClient$app_owensmarketRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
