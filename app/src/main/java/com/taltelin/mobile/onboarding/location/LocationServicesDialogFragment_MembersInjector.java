/*
 * Sets the viewModelFactory field of a LocationServicesDialogFragment. injectMembers asks the
 * stored Provider for a value on every call and passes it to injectViewModelFactory, which writes
 * the field directly. The field therefore has to stay non-private and visible from this package.
 */
package com.taltelin.mobile.onboarding.location;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class LocationServicesDialogFragment_MembersInjector implements MembersInjector<LocationServicesDialogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LocationServicesDialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LocationServicesDialogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LocationServicesDialogFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LocationServicesDialogFragment instance) {
    // Provider.get runs once per injection, so the binding's scope decides whether fragments share
    // one factory instance.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.onboarding.location.LocationServicesDialogFragment.viewModelFactory")
  public static void injectViewModelFactory(LocationServicesDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Plain field write with no null check, so a null from the provider leaves the field null.
    instance.viewModelFactory = viewModelFactory;
  }
}
