/*
 * Fills the injected fields of a SavingsCenterCouponFragment that already exists. On each
 * injectMembers call it pulls a fresh value from both providers. It first sets the android
 * injector through the shared AbstractFragment_MembersInjector helper, then the fragment's own
 * viewModelFactory field. injectViewModelFactory can also be used alone to set just that field.
 */
package com.taltelin.mobile.coupon.savings.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SavingsCenterCouponFragment_MembersInjector implements MembersInjector<SavingsCenterCouponFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SavingsCenterCouponFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SavingsCenterCouponFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SavingsCenterCouponFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SavingsCenterCouponFragment instance) {
    // The inherited android injector is set first and the fragment's own field second, so the
    // superclass part is populated before the subclass part.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.coupon.savings.view.SavingsCenterCouponFragment.viewModelFactory")
  public static void injectViewModelFactory(SavingsCenterCouponFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // The field is assigned directly with no check, so it must stay visible from this package. A
    // null factory would simply be stored as null.
    instance.viewModelFactory = viewModelFactory;
  }
}
