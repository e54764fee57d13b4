/*
 * Sets only the view model factory on TaltelinPayHelpSheetFragment, pulling a new value from the
 * provider each time injectMembers runs. It does not call AbstractFragment's injector, so this
 * injector sets no Android injector.
 */
package com.taltelin.mobile.krogerpay.ui.payment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class TaltelinPayHelpSheetFragment_MembersInjector implements MembersInjector<TaltelinPayHelpSheetFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TaltelinPayHelpSheetFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TaltelinPayHelpSheetFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TaltelinPayHelpSheetFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TaltelinPayHelpSheetFragment instance) {
    // Every injection resolves the provider again, so a repeated call overwrites the field with
    // whatever the provider returns then.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.payment.TaltelinPayHelpSheetFragment.viewModelFactory")
  public static void injectViewModelFactory(TaltelinPayHelpSheetFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
