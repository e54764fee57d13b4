/*
 * Supplies SbgBagItemDAO to the Dagger graph by delegating to EnhancedScanBagGoProviderModule. The
 * constructor only stores the module and the Context provider. get then fetches a Context and
 * passes both to the static provide method, which checks the result for null.
 */
package com.taltelin.mobile.esbg.dagger;

import android.content.Context;

import com.taltelin.mobile.esbg.repository.SbgBagItemDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnhancedScanBagGoProviderModule_ProvideSbgBagItemDAO$app_owensmarketReleaseFactory implements Factory<SbgBagItemDAO> {
  private final EnhancedScanBagGoProviderModule module;

  private final Provider<Context> contextProvider;

  public EnhancedScanBagGoProviderModule_ProvideSbgBagItemDAO$app_owensmarketReleaseFactory(
      EnhancedScanBagGoProviderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SbgBagItemDAO get() {
    // Every call goes back to the module, so whether callers share one DAO depends on what the
    // module method returns.
    return provideSbgBagItemDAO$app_owensmarketRelease(module, contextProvider.get());
  }

  public static EnhancedScanBagGoProviderModule_ProvideSbgBagItemDAO$app_owensmarketReleaseFactory create(
      EnhancedScanBagGoProviderModule module, Provider<Context> contextProvider) {
    return new EnhancedScanBagGoProviderModule_ProvideSbgBagItemDAO$app_owensmarketReleaseFactory(module, contextProvider);
  }

  public static SbgBagItemDAO provideSbgBagItemDAO$app_owensmarketRelease(
      EnhancedScanBagGoProviderModule instance, Context context) {
    // Throws NullPointerException with this message when the module method returns null.
    return Preconditions.checkNotNull(instance.provideSbgBagItemDAO$app_owensmarketRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
