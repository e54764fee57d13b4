/*
 * Gives a MyAccountEmailAddressFragment its Android injector and ViewModelProvider.Factory under
 * Dagger's MembersInjector contract. The providers stored at construction are queried only when
 * injectMembers runs, base-class field first, then viewModelFactory through the static setter.
 */
package com.taltelin.mobile.myaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MyAccountEmailAddressFragment_MembersInjector implements MembersInjector<MyAccountEmailAddressFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MyAccountEmailAddressFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory equivalent to calling the constructor; it adds no caching or checks.
   */
  public static MembersInjector<MyAccountEmailAddressFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MyAccountEmailAddressFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyAccountEmailAddressFragment instance) {
    // Each call runs get again, so injecting the same fragment twice fetches both dependencies
    // again.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Plain assignment with no null check, so the setter itself does not reject a null factory.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountEmailAddressFragment.viewModelFactory")
  public static void injectViewModelFactory(MyAccountEmailAddressFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
