/*
 * Fills an EditAltIdFragment's injected members from a provider of the dispatching Android
 * injector and a provider of the view model factory. injectMembers resolves both, gives the
 * Android injector to the base fragment injector helper, and writes the factory into the fragment
 * through injectViewModelFactory. The constructor and create only store the providers.
 */
package com.taltelin.mobile.loyalty.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class EditAltIdFragment_MembersInjector implements MembersInjector<EditAltIdFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public EditAltIdFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EditAltIdFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new EditAltIdFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EditAltIdFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Called after the base member is set, so the factory is the last member filled.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.loyalty.ui.EditAltIdFragment.viewModelFactory")
  public static void injectViewModelFactory(EditAltIdFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Overwrites any factory already in the field, so a second injection replaces it with the
    // provider's current value.
    instance.viewModelFactory = viewModelFactory;
  }
}
