/*
 * Supplies ModalityProvider instances to Dagger through the companion object's provideModality
 * method rather than through the constructor. The factory resolves a Context, a ModalityService
 * and a preferences manager from its three providers on every get call. It then forwards them to
 * the module method and rejects a null result.
 */
package com.taltelin.mobile.modality.di;

import android.content.Context;

import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.modality.ModalityProvider;
import com.taltelin.mobile.modality.api.ModalityService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModalityModule_Companion_ProvideModalityFactory implements Factory<ModalityProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<ModalityService> modalityServiceProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  public ModalityModule_Companion_ProvideModalityFactory(Provider<Context> contextProvider,
      Provider<ModalityService> modalityServiceProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    this.contextProvider = contextProvider;
    this.modalityServiceProvider = modalityServiceProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public ModalityProvider get() {
    // The three dependencies are resolved fresh on every call and forwarded in the order the
    // module method declares them.
    return provideModality(contextProvider.get(), modalityServiceProvider.get(), preferencesManagerProvider.get());
  }

  public static ModalityModule_Companion_ProvideModalityFactory create(
      Provider<Context> contextProvider, Provider<ModalityService> modalityServiceProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    return new ModalityModule_Companion_ProvideModalityFactory(contextProvider, modalityServiceProvider, preferencesManagerProvider);
  }

  public static ModalityProvider provideModality(Context context,
      ModalityService modalityService, TaltelinPreferencesManager preferencesManager) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message when the
    // module method returns null, so this binding never hands null to its consumers.
    return Preconditions.checkNotNull(ModalityModule.Companion.provideModality(context, modalityService, preferencesManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
