/*
 * Fills viewModelFactory and telemeter on SubstitutionsSubmissionErrorDialogFragment. Unlike the
 * other fragment injectors here, it takes no android injector and calls no other injector class.
 * injectMembers only writes the fragment's own two fields, viewModelFactory first and telemeter
 * second, each from a fresh get() on its stored provider.
 */
package com.taltelin.mobile.substitutions.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.bedrock.telemetry.Telemeter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SubstitutionsSubmissionErrorDialogFragment_MembersInjector implements MembersInjector<SubstitutionsSubmissionErrorDialogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Telemeter> telemeterProvider;

  /**
   * Providers are kept as given, and nothing is fetched from them until injectMembers runs.
   */
  public SubstitutionsSubmissionErrorDialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Telemeter> telemeterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.telemeterProvider = telemeterProvider;
  }

  public static MembersInjector<SubstitutionsSubmissionErrorDialogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Telemeter> telemeterProvider) {
    return new SubstitutionsSubmissionErrorDialogFragment_MembersInjector(viewModelFactoryProvider, telemeterProvider);
  }

  @Override
  public void injectMembers(SubstitutionsSubmissionErrorDialogFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectTelemeter(instance, telemeterProvider.get());
  }

  /**
   * Direct field assignment, so the field must not be private. A null value is stored without
   * complaint.
   */
  @InjectedFieldSignature("com.taltelin.mobile.substitutions.fragments.SubstitutionsSubmissionErrorDialogFragment.viewModelFactory")
  public static void injectViewModelFactory(
      SubstitutionsSubmissionErrorDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Sets the Telemeter the same way. It can be called on its own to put a different telemeter in
   * place without touching viewModelFactory.
   */
  @InjectedFieldSignature("com.taltelin.mobile.substitutions.fragments.SubstitutionsSubmissionErrorDialogFragment.telemeter")
  public static void injectTelemeter(SubstitutionsSubmissionErrorDialogFragment instance,
      Telemeter telemeter) {
    instance.telemeter = telemeter;
  }
}
