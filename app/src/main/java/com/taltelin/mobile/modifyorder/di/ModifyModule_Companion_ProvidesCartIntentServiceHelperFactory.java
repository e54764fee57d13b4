/*
 * Wraps ModifyModule.Companion.providesCartIntentServiceHelper so a component can obtain the
 * helper through a Provider. get reads the TaltelinContext provider and hands that context to the
 * static method, which rejects a null result.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.cart.service.CartIntentServiceHelper;
import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies CartIntentServiceHelper built from a TaltelinContext.
 */
public final class ModifyModule_Companion_ProvidesCartIntentServiceHelperFactory implements Factory<CartIntentServiceHelper> {
  private final Provider<TaltelinContext> kontextProvider;

  public ModifyModule_Companion_ProvidesCartIntentServiceHelperFactory(
      Provider<TaltelinContext> kontextProvider) {
    this.kontextProvider = kontextProvider;
  }

  @Override
  public CartIntentServiceHelper get() {
    // The TaltelinContext provider is pulled on every call, so no helper is cached at this level.
    return providesCartIntentServiceHelper(kontextProvider.get());
  }

  /**
   * create only stores the provider, and nothing is built until get is called.
   */
  public static ModifyModule_Companion_ProvidesCartIntentServiceHelperFactory create(
      Provider<TaltelinContext> kontextProvider) {
    return new ModifyModule_Companion_ProvidesCartIntentServiceHelperFactory(kontextProvider);
  }

  public static CartIntentServiceHelper providesCartIntentServiceHelper(TaltelinContext kontext) {
    // A null from the module method becomes a NullPointerException carrying this message, so a
    // null helper never reaches the injected class.
    return Preconditions.checkNotNull(ModifyModule.Companion.providesCartIntentServiceHelper(kontext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
