/*
 * Fills the injected fields of a PlaceOrderFragment that already exists, because Android creates
 * fragments itself and Dagger cannot pass them constructor arguments. injectMembers runs two steps
 * in order. First, the android injector field declared on the shared fragment base goes through
 * AbstractFragment_MembersInjector. Then this fragment's own viewModelFactory is set. Each value
 * is read from its Provider only at the moment of injection.
 */
package com.taltelin.mobile.checkout.ui.orderreview;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PlaceOrderFragment_MembersInjector implements MembersInjector<PlaceOrderFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PlaceOrderFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PlaceOrderFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PlaceOrderFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PlaceOrderFragment instance) {
    // The base class field is set before the subclass field. Both are empty until injectMembers
    // runs, so the fragment cannot use its view model factory before injection.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so other injectors can set just this field. It assigns the field directly, which means
   * viewModelFactory cannot be private; the annotation names the exact field it writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.orderreview.PlaceOrderFragment.viewModelFactory")
  public static void injectViewModelFactory(PlaceOrderFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
