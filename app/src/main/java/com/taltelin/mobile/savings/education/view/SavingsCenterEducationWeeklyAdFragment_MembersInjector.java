/*
 * Injects a SavingsCenterEducationWeeklyAdFragment for Dagger. Two providers are stored when the
 * object is built and read only when injectMembers runs. That method first sets the Android
 * injector through the AbstractFragment base helper, then assigns the fragment's viewModelFactory
 * field from the second provider.
 */
package com.taltelin.mobile.savings.education.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SavingsCenterEducationWeeklyAdFragment_MembersInjector implements MembersInjector<SavingsCenterEducationWeeklyAdFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SavingsCenterEducationWeeklyAdFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SavingsCenterEducationWeeklyAdFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SavingsCenterEducationWeeklyAdFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SavingsCenterEducationWeeklyAdFragment instance) {
    // Every call asks both providers afresh, so running injectMembers again replaces both field
    // values with whatever the providers now return.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.savings.education.view.SavingsCenterEducationWeeklyAdFragment.viewModelFactory")
  public static void injectViewModelFactory(SavingsCenterEducationWeeklyAdFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // A direct field write with no checks: a null factory is stored as is. Because this class
    // performs the assignment, the field cannot be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
