/*
 * Sets the injectable fields of a SavingsCenterEducationCashBackFragment for Dagger. Two providers
 * are stored at construction, and nothing is fetched from them until injectMembers runs. That call
 * first hands the Android injector to the helper for the AbstractFragment base class, then sets
 * the fragment's own viewModelFactory field.
 */
package com.taltelin.mobile.savings.education.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SavingsCenterEducationCashBackFragment_MembersInjector implements MembersInjector<SavingsCenterEducationCashBackFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SavingsCenterEducationCashBackFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SavingsCenterEducationCashBackFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SavingsCenterEducationCashBackFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SavingsCenterEducationCashBackFragment instance) {
    // Both get() calls happen on every injectMembers call, so the fragment receives whatever its
    // providers return at that moment. The base-class field is filled before the subclass field.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.savings.education.view.SavingsCenterEducationCashBackFragment.viewModelFactory")
  public static void injectViewModelFactory(SavingsCenterEducationCashBackFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a plain field write with no null check. The fragment's viewModelFactory field must
    // be reachable from this class, so it cannot be private. Being public and static, this method
    // can also set this one field without running injectMembers.
    instance.viewModelFactory = viewModelFactory;
  }
}
