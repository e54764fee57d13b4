/*
 * Builds ModalityConverter instances for Dagger: get() pulls a TaltelinPreferencesManager from the
 * stored provider and hands it to newInstance, which calls the constructor.
 */
package com.taltelin.mobile.modality.utils;

import com.taltelin.mobile.context.TaltelinPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModalityConverter_Factory implements Factory<ModalityConverter> {
  private final Provider<TaltelinPreferencesManager> preferencesProvider;

  public ModalityConverter_Factory(Provider<TaltelinPreferencesManager> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ModalityConverter get() {
    // The provider is asked on every call, so whether callers share one preferences object depends
    // on how that provider is scoped.
    return newInstance(preferencesProvider.get());
  }

  public static ModalityConverter_Factory create(
      Provider<TaltelinPreferencesManager> preferencesProvider) {
    return new ModalityConverter_Factory(preferencesProvider);
  }

  public static ModalityConverter newInstance(TaltelinPreferencesManager preferences) {
    return new ModalityConverter(preferences);
  }
}
