/*
 * Sets only the view model factory on a two-factor modal dialog fragment; unlike the two fragment
 * injectors, it passes no android injector through AbstractFragment_MembersInjector.
 */
package com.taltelin.mobile.krogerpay.ui.twofactor;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "cast",
    "unchecked",
})
public final class TwoFactorModalDialogFragment_MembersInjector implements MembersInjector<TwoFactorModalDialogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TwoFactorModalDialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TwoFactorModalDialogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TwoFactorModalDialogFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TwoFactorModalDialogFragment instance) {
    // The provider is asked on every call, so injecting two dialogs makes two get() calls.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.twofactor.TwoFactorModalDialogFragment.viewModelFactory")
  public static void injectViewModelFactory(TwoFactorModalDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Assigns the field directly, so it must not be private in the dialog fragment.
    instance.viewModelFactory = viewModelFactory;
  }
}
