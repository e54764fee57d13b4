/*
 * Injects a MyAccountAdvertisingPreferencesFragment with two dependencies through Dagger's
 * MembersInjector. injectMembers reads both providers at call time. It passes the Android injector
 * to AbstractFragment_MembersInjector for the base-class field and the view model factory to the
 * static setter here.
 */
package com.taltelin.mobile.myaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MyAccountAdvertisingPreferencesFragment_MembersInjector implements MembersInjector<MyAccountAdvertisingPreferencesFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MyAccountAdvertisingPreferencesFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MyAccountAdvertisingPreferencesFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MyAccountAdvertisingPreferencesFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyAccountAdvertisingPreferencesFragment instance) {
    // The order matters only on failure: if the first get throws, viewModelFactory is never set.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * This static entry point lets the field be set with an already-obtained factory, skipping the
   * provider. The field must stay reachable from this package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountAdvertisingPreferencesFragment.viewModelFactory")
  public static void injectViewModelFactory(MyAccountAdvertisingPreferencesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
