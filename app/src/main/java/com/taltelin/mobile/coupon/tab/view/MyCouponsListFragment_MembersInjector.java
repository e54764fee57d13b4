/*
 * Injects a MyCouponsListFragment the same way the all-coupons fragment is injected. injectMembers
 * first sets the Android injector through AbstractFragment_MembersInjector and then sets the
 * fragment's ViewModelProvider.Factory field. Both values come from the stored providers, which
 * are asked again on every call.
 */
package com.taltelin.mobile.coupon.tab.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MyCouponsListFragment_MembersInjector implements MembersInjector<MyCouponsListFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MyCouponsListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MyCouponsListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MyCouponsListFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyCouponsListFragment instance) {
    // The field handled by the shared fragment injector is set before the fragment's own field.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.coupon.tab.view.MyCouponsListFragment.viewModelFactory")
  public static void injectViewModelFactory(MyCouponsListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Assigned directly, so the field must stay visible within this package. Callers holding a
    // ready factory can use this static method without any provider.
    instance.viewModelFactory = viewModelFactory;
  }
}
