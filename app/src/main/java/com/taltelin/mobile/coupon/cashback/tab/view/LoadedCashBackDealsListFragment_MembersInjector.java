/*
 * Sets the injectable fields of a LoadedCashBackDealsListFragment from two Providers captured at
 * construction. injectMembers hands the Android injector to the AbstractFragment injector, which
 * owns the inherited field, and then assigns the fragment's own viewModelFactory. Both Providers
 * are queried on every injectMembers call, so a fragment injected twice gets whatever each
 * Provider returns the second time.
 */
package com.taltelin.mobile.coupon.cashback.tab.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class LoadedCashBackDealsListFragment_MembersInjector implements MembersInjector<LoadedCashBackDealsListFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LoadedCashBackDealsListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LoadedCashBackDealsListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LoadedCashBackDealsListFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoadedCashBackDealsListFragment instance) {
    // The base-class injector writes the inherited field, keeping knowledge of AbstractFragment's
    // members out of this class.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.coupon.cashback.tab.view.LoadedCashBackDealsListFragment.viewModelFactory")
  public static void injectViewModelFactory(LoadedCashBackDealsListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a direct assignment with no check. A caller that passes null leaves the fragment
    // with a null factory.
    instance.viewModelFactory = viewModelFactory;
  }
}
