/*
 * Fills the injectable fields of an OrderCompleteFragment for Dagger. injectMembers takes one
 * value from each of two providers. It writes the Android injector through the shared
 * AbstractFragment injector and the view-model factory directly. The providers are kept from
 * construction and queried again on every injectMembers call.
 */
package com.taltelin.mobile.checkout.ui.ordercomplete;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class OrderCompleteFragment_MembersInjector implements MembersInjector<OrderCompleteFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public OrderCompleteFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<OrderCompleteFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new OrderCompleteFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(OrderCompleteFragment instance) {
    // The inherited field is set before the fragment's own, in line with Dagger's base-class-first
    // order. The providers are not null-checked at construction, so a null one fails here with a
    // NullPointerException.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.ordercomplete.OrderCompleteFragment.viewModelFactory")
  public static void injectViewModelFactory(OrderCompleteFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This direct assignment needs viewModelFactory to stay non-private and visible in this
    // package; making the field private stops this line from compiling.
    instance.viewModelFactory = viewModelFactory;
  }
}
