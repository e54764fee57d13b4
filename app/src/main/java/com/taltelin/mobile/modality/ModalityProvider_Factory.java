/*
 * Supplies ModalityProvider instances to Dagger by calling the provider's constructor directly.
 * The factory holds three providers, for a Context, a ModalityService and a preferences manager.
 * Each get call resolves all three in order and passes them to newInstance, which builds a new
 * ModalityProvider every time.
 */
package com.taltelin.mobile.modality;

import android.content.Context;

import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.modality.api.ModalityService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModalityProvider_Factory implements Factory<ModalityProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<ModalityService> modalityServiceProvider;

  /**
   * Each dependency keeps its own provider, so the factory never decides whether these objects are
   * shared; their bindings do.
   */
  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  public ModalityProvider_Factory(Provider<Context> contextProvider,
      Provider<ModalityService> modalityServiceProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    this.contextProvider = contextProvider;
    this.modalityServiceProvider = modalityServiceProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public ModalityProvider get() {
    // No instance is cached here, so two get calls return two distinct providers unless a scoped
    // wrapper sits around this factory.
    return newInstance(contextProvider.get(), modalityServiceProvider.get(), preferencesManagerProvider.get());
  }

  public static ModalityProvider_Factory create(Provider<Context> contextProvider,
      Provider<ModalityService> modalityServiceProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    return new ModalityProvider_Factory(contextProvider, modalityServiceProvider, preferencesManagerProvider);
  }

  /**
   * newInstance is the static form of construction and does not depend on any providers.
   */
  public static ModalityProvider newInstance(Context context, ModalityService modalityService,
      TaltelinPreferencesManager preferencesManager) {
    return new ModalityProvider(context, modalityService, preferencesManager);
  }
}
