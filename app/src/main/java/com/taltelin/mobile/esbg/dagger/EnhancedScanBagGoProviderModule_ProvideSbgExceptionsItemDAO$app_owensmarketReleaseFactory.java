/*
 * Supplies SbgExceptionsItemDAO to the Dagger graph through EnhancedScanBagGoProviderModule. The
 * constructor stores the module and the Context provider. get fetches a Context from the provider
 * and forwards it, with the module, to the static provide method, which refuses a null result.
 */
package com.taltelin.mobile.esbg.dagger;

import android.content.Context;

import com.taltelin.mobile.esbg.repository.SbgExceptionsItemDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnhancedScanBagGoProviderModule_ProvideSbgExceptionsItemDAO$app_owensmarketReleaseFactory implements Factory<SbgExceptionsItemDAO> {
  private final EnhancedScanBagGoProviderModule module;

  private final Provider<Context> contextProvider;

  public EnhancedScanBagGoProviderModule_ProvideSbgExceptionsItemDAO$app_owensmarketReleaseFactory(
      EnhancedScanBagGoProviderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SbgExceptionsItemDAO get() {
    // No instance is kept between calls, so each get triggers a fresh Context lookup and a fresh
    // module call.
    return provideSbgExceptionsItemDAO$app_owensmarketRelease(module, contextProvider.get());
  }

  public static EnhancedScanBagGoProviderModule_ProvideSbgExceptionsItemDAO$app_owensmarketReleaseFactory create(
      EnhancedScanBagGoProviderModule module, Provider<Context> contextProvider) {
    return new EnhancedScanBagGoProviderModule_ProvideSbgExceptionsItemDAO$app_owensmarketReleaseFactory(module, contextProvider);
  }

  /**
   * Usable without a factory instance. Throws NullPointerException if the module method returns
   * null.
   */
  public static SbgExceptionsItemDAO provideSbgExceptionsItemDAO$app_owensmarketRelease(
      EnhancedScanBagGoProviderModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSbgExceptionsItemDAO$app_owensmarketRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
