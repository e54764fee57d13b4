/*
 * Supplies LoadProductCacheFromFileUseCase to the Dagger graph through
 * EnhancedScanBagGoProviderModule. On each get, the factory resolves a Context from its provider
 * and forwards it, with the module held since construction, to the static provide method.
 */
package com.taltelin.mobile.esbg.dagger;

import android.content.Context;

import com.taltelin.mobile.esbg.repository.LoadProductCacheFromFileUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnhancedScanBagGoProviderModule_ProvideLoadProductCacheUseCase$app_owensmarketReleaseFactory implements Factory<LoadProductCacheFromFileUseCase> {
  private final EnhancedScanBagGoProviderModule module;

  private final Provider<Context> contextProvider;

  public EnhancedScanBagGoProviderModule_ProvideLoadProductCacheUseCase$app_owensmarketReleaseFactory(
      EnhancedScanBagGoProviderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoadProductCacheFromFileUseCase get() {
    // Context is resolved lazily, at get time rather than at construction. Each call repeats both
    // the Context lookup and the module call.
    return provideLoadProductCacheUseCase$app_owensmarketRelease(module, contextProvider.get());
  }

  public static EnhancedScanBagGoProviderModule_ProvideLoadProductCacheUseCase$app_owensmarketReleaseFactory create(
      EnhancedScanBagGoProviderModule module, Provider<Context> contextProvider) {
    return new EnhancedScanBagGoProviderModule_ProvideLoadProductCacheUseCase$app_owensmarketReleaseFactory(module, contextProvider);
  }

  /**
   * Static, so code holding a module and a Context can invoke the provides method without building
   * a factory. A null result from the module is turned into a NullPointerException.
   */
  public static LoadProductCacheFromFileUseCase provideLoadProductCacheUseCase$app_owensmarketRelease(
      EnhancedScanBagGoProviderModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideLoadProductCacheUseCase$app_owensmarketRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
