/*
 * Fills the two injectable fields of a MyAccountSmsPreferencesFragment from Dagger providers. The
 * constructor or create only stores the providers. injectMembers then takes one value from each
 * provider. It sets the Android injector through BaseFragment_MembersInjector first, then the
 * fragment's own view-model factory, so the base-class part is ready before the subclass field.
 */
package com.taltelin.mobile.myaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MyAccountSmsPreferencesFragment_MembersInjector implements MembersInjector<MyAccountSmsPreferencesFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MyAccountSmsPreferencesFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MyAccountSmsPreferencesFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MyAccountSmsPreferencesFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyAccountSmsPreferencesFragment instance) {
    // Delegating to the base injector keeps this class from writing that field itself. The
    // provider is queried on every injectMembers call, and nothing is held between calls.
    BaseFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Can be called on its own with a ready factory. It assigns the field directly, so the field
   * must be reachable from this package. The annotation records the fully qualified field it
   * writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountSmsPreferencesFragment.viewModelFactory")
  public static void injectViewModelFactory(MyAccountSmsPreferencesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
