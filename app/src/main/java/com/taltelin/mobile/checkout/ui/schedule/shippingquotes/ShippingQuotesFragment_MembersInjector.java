/*
 * Fills the injectable fields of a ShippingQuotesFragment. The constructor and create only capture
 * two providers, and injectMembers resolves them at injection time. It sets the Android injector
 * through the shared AbstractFragment helper and then writes the view model factory straight into
 * the fragment's field.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingquotes;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ShippingQuotesFragment_MembersInjector implements MembersInjector<ShippingQuotesFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ShippingQuotesFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ShippingQuotesFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ShippingQuotesFragment_MembersInjector(
        androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ShippingQuotesFragment instance) {
    // Both providers are called on every injection, and the base-class field is filled before the
    // fragment's own field.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.schedule.shippingquotes.ShippingQuotesFragment.viewModelFactory")
  public static void injectViewModelFactory(ShippingQuotesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a plain field assignment from another class, so the fragment's viewModelFactory
    // field must not be private. The annotation records which field is meant.
    instance.viewModelFactory = viewModelFactory;
  }
}
