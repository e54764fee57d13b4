/*
 * Fills the viewModelFactory field of a TippingBottomSheetFragment that already exists, rather
 * than creating the fragment. injectMembers takes a ViewModelProvider.Factory from the stored
 * provider and writes it through injectViewModelFactory. The field therefore holds a value only
 * after injection has run.
 */
package com.taltelin.mobile.checkout.tipping;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class TippingBottomSheetFragment_MembersInjector implements MembersInjector<TippingBottomSheetFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TippingBottomSheetFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TippingBottomSheetFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TippingBottomSheetFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TippingBottomSheetFragment instance) {
    // The provider is read each time a fragment is injected, so two fragments may or may not share
    // a factory depending on its binding.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.checkout.tipping.TippingBottomSheetFragment.viewModelFactory")
  public static void injectViewModelFactory(TippingBottomSheetFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a direct field write, so the field must stay visible from this package (not private)
    // for the assignment to compile.
    instance.viewModelFactory = viewModelFactory;
  }
}
