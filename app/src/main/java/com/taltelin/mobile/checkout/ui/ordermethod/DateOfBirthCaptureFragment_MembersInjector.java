/*
 * Sets the single injectable field of a DateOfBirthCaptureFragment for Dagger. injectMembers takes
 * the current value from the view-model factory provider and assigns it through
 * injectViewModelFactory.
 */
package com.taltelin.mobile.checkout.ui.ordermethod;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class DateOfBirthCaptureFragment_MembersInjector implements MembersInjector<DateOfBirthCaptureFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public DateOfBirthCaptureFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DateOfBirthCaptureFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new DateOfBirthCaptureFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DateOfBirthCaptureFragment instance) {
    // The provider is queried on every call, so injecting the same fragment twice overwrites the
    // field with whatever the provider returns then.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.ordermethod.DateOfBirthCaptureFragment.viewModelFactory")
  public static void injectViewModelFactory(DateOfBirthCaptureFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Needs viewModelFactory to be non-private in this package. There is no null check, so a null
    // value is stored as is.
    instance.viewModelFactory = viewModelFactory;
  }
}
