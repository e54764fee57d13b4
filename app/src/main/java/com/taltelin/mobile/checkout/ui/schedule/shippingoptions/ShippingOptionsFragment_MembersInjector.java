/*
 * Fills the injectable fields of a ShippingOptionsFragment. The constructor and create only
 * capture two providers, and nothing is resolved until injectMembers runs. injectMembers then
 * pulls one value from each provider and writes both into the fragment: first the Android
 * injector, through the shared AbstractFragment helper, then the view model factory, directly into
 * the fragment's field.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingoptions;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ShippingOptionsFragment_MembersInjector implements MembersInjector<ShippingOptionsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ShippingOptionsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ShippingOptionsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ShippingOptionsFragment_MembersInjector(
        androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ShippingOptionsFragment instance) {
    // Both providers are called again on every injection, and the base-class field is set before
    // the fragment's own field.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.schedule.shippingoptions.ShippingOptionsFragment.viewModelFactory")
  public static void injectViewModelFactory(ShippingOptionsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a direct field write, so viewModelFactory cannot be private in the fragment. The
    // annotation names that field.
    instance.viewModelFactory = viewModelFactory;
  }
}
