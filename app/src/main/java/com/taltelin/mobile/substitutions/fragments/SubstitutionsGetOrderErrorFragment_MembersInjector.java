/*
 * Fills two dependencies of SubstitutionsGetOrderErrorFragment: an android injector and its own
 * viewModelFactory. injectMembers takes one instance from each provider kept by the constructor.
 * It routes the first to AbstractFragment_MembersInjector and writes the second through
 * injectViewModelFactory.
 */
package com.taltelin.mobile.substitutions.fragments;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SubstitutionsGetOrderErrorFragment_MembersInjector implements MembersInjector<SubstitutionsGetOrderErrorFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Providers are stored unchecked and are not called until injectMembers runs.
   */
  public SubstitutionsGetOrderErrorFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SubstitutionsGetOrderErrorFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SubstitutionsGetOrderErrorFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SubstitutionsGetOrderErrorFragment instance) {
    // Runs before viewModelFactory is written. If this get() throws, the field stays unset.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Stores the factory straight into the field, null included. The field must remain non-private
   * for this to compile.
   */
  @InjectedFieldSignature("com.taltelin.mobile.substitutions.fragments.SubstitutionsGetOrderErrorFragment.viewModelFactory")
  public static void injectViewModelFactory(SubstitutionsGetOrderErrorFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
