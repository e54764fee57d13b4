/*
 * Fills the injected fields of NewCheckoutActivity: first the android injector inherited from the
 * shared fragment-activity base, then the view model factory. Both providers are queried on each
 * injectMembers call, so each activity instance gets the values current at injection time.
 */
package com.taltelin.mobile.checkout.controller;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class NewCheckoutActivity_MembersInjector implements MembersInjector<NewCheckoutActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Queried only inside injectMembers, never at construction.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public NewCheckoutActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<NewCheckoutActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new NewCheckoutActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NewCheckoutActivity instance) {
    // The inherited field goes first, through the base injector's static helper instead of a
    // repeated assignment.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.checkout.controller.NewCheckoutActivity.viewModelFactory")
  public static void injectViewModelFactory(NewCheckoutActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Plain field write, so viewModelFactory has to remain accessible from this package or this
    // assignment stops compiling.
    instance.viewModelFactory = viewModelFactory;
  }
}
