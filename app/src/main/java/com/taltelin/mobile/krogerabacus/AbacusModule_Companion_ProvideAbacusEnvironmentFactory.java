/*
 * Supplies the Abacus Environment to Dagger by resolving a MobileServiceSelectorAdapter from the
 * stored provider on each get call and passing it to the companion's provideAbacusEnvironment,
 * then rejecting a null result. No Environment is cached here, so every get call runs the module
 * method again with whatever adapter the provider returns at that moment.
 */
package com.taltelin.mobile.krogerabacus;

import com.taltelin.mobile.abacus.Environment;
import com.taltelin.mobile.mobileserviceselector.client.adapter.MobileServiceSelectorAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/** A {@link Factory} for creating instances of Abacus Environment. */
public final class AbacusModule_Companion_ProvideAbacusEnvironmentFactory
    implements Factory<Environment> {
  private final Provider<MobileServiceSelectorAdapter> mobileServiceSelectorAdapterProvider;

  public AbacusModule_Companion_ProvideAbacusEnvironmentFactory(
      Provider<MobileServiceSelectorAdapter> mobileServiceSelectorAdapterProvider) {
    this.mobileServiceSelectorAdapterProvider = mobileServiceSelectorAdapterProvider;
  }

  @Override
  public Environment get() {
    return provideAbacusEnvironment(mobileServiceSelectorAdapterProvider.get());
  }

  public static AbacusModule_Companion_ProvideAbacusEnvironmentFactory create(
      Provider<MobileServiceSelectorAdapter> mobileServiceSelectorAdapterProvider) {
    return new AbacusModule_Companion_ProvideAbacusEnvironmentFactory(
        mobileServiceSelectorAdapterProvider);
  }

  /** Proxies {@link AbacusModule.Companion#provideAbacusEnvironment}. */
  public static Environment provideAbacusEnvironment(MobileServiceSelectorAdapter adapter) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so a dependent object never receives a null Environment from this method.
    return Preconditions.checkNotNull(
        AbacusModule.Companion.provideAbacusEnvironment(adapter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
