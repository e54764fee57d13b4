/*
 * Sets the one injectable field of an SSODialogFragment, the view-model factory. The value comes
 * from the provider given at construction, which is asked again each time injectMembers runs.
 * Unlike the activity injector, this one has no inherited field to fill first.
 */
package com.taltelin.mobile.singlesignon.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SSODialogFragment_MembersInjector implements MembersInjector<SSODialogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SSODialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SSODialogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SSODialogFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SSODialogFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.singlesignon.ui.SSODialogFragment.viewModelFactory")
  public static void injectViewModelFactory(SSODialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Because this method is static, the field can be set without building an injector, and the
    // value is written directly, null included.
    instance.viewModelFactory = viewModelFactory;
  }
}
