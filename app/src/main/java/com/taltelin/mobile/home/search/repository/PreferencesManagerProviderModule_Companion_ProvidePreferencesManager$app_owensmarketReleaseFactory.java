/*
 * Each get() takes a Context from the held provider at call time and passes it to the companion's
 * preferences-manager method, returning its result. A null result becomes a NullPointerException
 * through Preconditions.checkNotNull instead of being returned. No module instance is held, since
 * the method lives on PreferencesManagerProviderModule.Companion.
 */
package com.taltelin.mobile.home.search.repository;

import android.content.Context;

import com.taltelin.mobile.context.TaltelinPreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides TaltelinPreferencesManager from a Context by delegating to the module's companion object.
 */
public final class PreferencesManagerProviderModule_Companion_ProvidePreferencesManager$app_owensmarketReleaseFactory implements Factory<TaltelinPreferencesManager> {
  private final Provider<Context> contextProvider;

  public PreferencesManagerProviderModule_Companion_ProvidePreferencesManager$app_owensmarketReleaseFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TaltelinPreferencesManager get() {
    return providePreferencesManager$app_owensmarketRelease(contextProvider.get());
  }

  public static PreferencesManagerProviderModule_Companion_ProvidePreferencesManager$app_owensmarketReleaseFactory create(
      Provider<Context> contextProvider) {
    return new PreferencesManagerProviderModule_Companion_ProvidePreferencesManager$app_owensmarketReleaseFactory(contextProvider);
  }

  /**
   * Static form for callers that already have a Context; it applies the same null check as get().
   */
  public static TaltelinPreferencesManager providePreferencesManager$app_owensmarketRelease(
      Context context) {
    return Preconditions.checkNotNull(PreferencesManagerProviderModule.Companion.providePreferencesManager$app_owensmarketRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
