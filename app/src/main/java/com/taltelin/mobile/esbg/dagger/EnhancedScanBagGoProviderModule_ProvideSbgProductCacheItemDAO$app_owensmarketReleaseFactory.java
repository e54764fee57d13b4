/*
 * Supplies SbgProductCacheItemDAO to the Dagger graph by delegating to
 * EnhancedScanBagGoProviderModule. The constructor stores the module and a Context provider. get
 * resolves the Context and passes it with the module to the static provide method, which turns a
 * null result into a NullPointerException.
 */
package com.taltelin.mobile.esbg.dagger;

import android.content.Context;

import com.taltelin.mobile.esbg.repository.SbgProductCacheItemDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnhancedScanBagGoProviderModule_ProvideSbgProductCacheItemDAO$app_owensmarketReleaseFactory implements Factory<SbgProductCacheItemDAO> {
  private final EnhancedScanBagGoProviderModule module;

  private final Provider<Context> contextProvider;

  public EnhancedScanBagGoProviderModule_ProvideSbgProductCacheItemDAO$app_owensmarketReleaseFactory(
      EnhancedScanBagGoProviderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SbgProductCacheItemDAO get() {
    // The Context is looked up on each call, not when the factory is created, and the module
    // method runs again every time.
    return provideSbgProductCacheItemDAO$app_owensmarketRelease(module, contextProvider.get());
  }

  public static EnhancedScanBagGoProviderModule_ProvideSbgProductCacheItemDAO$app_owensmarketReleaseFactory create(
      EnhancedScanBagGoProviderModule module, Provider<Context> contextProvider) {
    return new EnhancedScanBagGoProviderModule_ProvideSbgProductCacheItemDAO$app_owensmarketReleaseFactory(module, contextProvider);
  }

  /**
   * Static entry point that needs only a module and a Context. A null from the module makes
   * checkNotNull throw.
   */
  public static SbgProductCacheItemDAO provideSbgProductCacheItemDAO$app_owensmarketRelease(
      EnhancedScanBagGoProviderModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSbgProductCacheItemDAO$app_owensmarketRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
