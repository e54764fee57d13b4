/*
 * Supplies LoadExceptionsCacheFromFileUseCase to the Dagger graph by calling the matching provides
 * method on EnhancedScanBagGoProviderModule. get pulls a Context from contextProvider on every
 * call and passes it, along with the stored module, to the static provide method.
 */
package com.taltelin.mobile.esbg.dagger;

import android.content.Context;

import com.taltelin.mobile.esbg.repository.LoadExceptionsCacheFromFileUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnhancedScanBagGoProviderModule_ProvideLoadExceptionsCacheUseCase$app_owensmarketReleaseFactory implements Factory<LoadExceptionsCacheFromFileUseCase> {
  private final EnhancedScanBagGoProviderModule module;

  private final Provider<Context> contextProvider;

  public EnhancedScanBagGoProviderModule_ProvideLoadExceptionsCacheUseCase$app_owensmarketReleaseFactory(
      EnhancedScanBagGoProviderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoadExceptionsCacheFromFileUseCase get() {
    // Nothing is cached here, so each get call runs the module method again and asks
    // contextProvider for a Context again.
    return provideLoadExceptionsCacheUseCase$app_owensmarketRelease(module, contextProvider.get());
  }

  /**
   * Static factory that is equivalent to the constructor. It only stores its arguments and calls
   * neither of them.
   */
  public static EnhancedScanBagGoProviderModule_ProvideLoadExceptionsCacheUseCase$app_owensmarketReleaseFactory create(
      EnhancedScanBagGoProviderModule module, Provider<Context> contextProvider) {
    return new EnhancedScanBagGoProviderModule_ProvideLoadExceptionsCacheUseCase$app_owensmarketReleaseFactory(module, contextProvider);
  }

  public static LoadExceptionsCacheFromFileUseCase provideLoadExceptionsCacheUseCase$app_owensmarketRelease(
      EnhancedScanBagGoProviderModule instance, Context context) {
    // checkNotNull throws NullPointerException with this message if the module method returns
    // null, so get never returns null.
    return Preconditions.checkNotNull(instance.provideLoadExceptionsCacheUseCase$app_owensmarketRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
