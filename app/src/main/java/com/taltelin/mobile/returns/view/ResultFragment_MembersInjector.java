/*
 * Fills the injectable fields of a ResultFragment. injectMembers takes the dispatching Android
 * injector from its provider and hands it to the BaseFragment helper, which sets the base-class
 * field. It then takes a ViewModelProvider.Factory and stores it in the fragment's
 * viewModelFactory. Both providers are fixed in the constructor and read again on every injection.
 */
package com.taltelin.mobile.returns.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ResultFragment_MembersInjector implements MembersInjector<ResultFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ResultFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ResultFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ResultFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ResultFragment instance) {
    // The inherited field is filled first, then the fragment's own field.
    BaseFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The assignment is direct, so viewModelFactory must not be private in ResultFragment. The
   * annotation names the field this method fills.
   */
  @InjectedFieldSignature("com.taltelin.mobile.returns.view.ResultFragment.viewModelFactory")
  public static void injectViewModelFactory(ResultFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
