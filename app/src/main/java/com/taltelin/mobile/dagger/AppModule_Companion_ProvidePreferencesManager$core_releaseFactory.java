/*
 * Supplies a TaltelinPreferencesManager built from a TaltelinContext. get draws the context from
 * kontextProvider on every call and passes it to
 * AppModule.Companion.providePreferencesManager$core_release, whose result must be non-null.
 */
package com.taltelin.mobile.dagger;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinPreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_Companion_ProvidePreferencesManager$core_releaseFactory implements Factory<TaltelinPreferencesManager> {
  private final Provider<TaltelinContext> kontextProvider;

  public AppModule_Companion_ProvidePreferencesManager$core_releaseFactory(
      Provider<TaltelinContext> kontextProvider) {
    this.kontextProvider = kontextProvider;
  }

  @Override
  public TaltelinPreferencesManager get() {
    // No manager is cached here; repeated get calls invoke the module method again with whatever
    // the provider returns at that time.
    return providePreferencesManager$core_release(kontextProvider.get());
  }

  public static AppModule_Companion_ProvidePreferencesManager$core_releaseFactory create(
      Provider<TaltelinContext> kontextProvider) {
    return new AppModule_Companion_ProvidePreferencesManager$core_releaseFactory(kontextProvider);
  }

  public static TaltelinPreferencesManager providePreferencesManager$core_release(
      TaltelinContext kontext) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(AppModule.Companion.providePreferencesManager$core_release(kontext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
