/*
 * Fills the injectable fields of an SSOActivity. injectMembers asks each of its two providers for
 * a value and writes the values into the instance: first the Android injector, through the parent
 * activity's injector helper, then the view-model factory. The providers are stored when the
 * injector is built, so every injectMembers call asks them again rather than reusing an earlier
 * value.
 */
package com.taltelin.mobile.singlesignon.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SSOActivity_MembersInjector implements MembersInjector<SSOActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SSOActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SSOActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SSOActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SSOActivity instance) {
    // The inherited field is handed to the parent activity's injector helper before this class
    // sets its own field.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.singlesignon.ui.SSOActivity.viewModelFactory")
  public static void injectViewModelFactory(SSOActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // The direct assignment needs the field to be visible from this package, and a null factory is
    // stored as it is.
    instance.viewModelFactory = viewModelFactory;
  }
}
