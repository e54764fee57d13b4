/*
 * Fills the injectable fields of an AllCashBackDealsListFragment from two Providers that are fixed
 * when this injector is built. injectMembers first passes the Android injector to the
 * AbstractFragment injector for the inherited field. It then writes the fragment's own
 * viewModelFactory field. Each injectMembers call asks both Providers for a value again, so what a
 * fragment receives depends on how those Providers are scoped.
 */
package com.taltelin.mobile.coupon.cashback.tab.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AllCashBackDealsListFragment_MembersInjector implements MembersInjector<AllCashBackDealsListFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AllCashBackDealsListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AllCashBackDealsListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AllCashBackDealsListFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AllCashBackDealsListFragment instance) {
    // The inherited field is set through the base-class injector rather than here, so this class
    // never touches AbstractFragment's fields directly.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.coupon.cashback.tab.view.AllCashBackDealsListFragment.viewModelFactory")
  public static void injectViewModelFactory(AllCashBackDealsListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This public static method can set the field without a Provider. It writes whatever it is
    // given, null included, and returns nothing.
    instance.viewModelFactory = viewModelFactory;
  }
}
