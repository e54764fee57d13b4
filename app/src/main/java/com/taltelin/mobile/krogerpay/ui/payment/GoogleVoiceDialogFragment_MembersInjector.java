/*
 * Injects the only field of GoogleVoiceDialogFragment, its view model factory, taking a new value
 * from the provider on each injectMembers call. Unlike several neighbouring injectors, it does not
 * call AbstractFragment's injector, so no Android injector is set on this fragment.
 */
package com.taltelin.mobile.krogerpay.ui.payment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class GoogleVoiceDialogFragment_MembersInjector implements MembersInjector<GoogleVoiceDialogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public GoogleVoiceDialogFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<GoogleVoiceDialogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new GoogleVoiceDialogFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GoogleVoiceDialogFragment instance) {
    // One provider call per injection; a second injection of the same fragment replaces the
    // factory.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.payment.GoogleVoiceDialogFragment.viewModelFactory")
  public static void injectViewModelFactory(GoogleVoiceDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
