/*
 * Fills the injectable fields of a SavingsCenterEducationActivity for Dagger. The constructor or
 * create only stores two providers, and each injectMembers call draws one value from each provider
 * and writes it into the activity. The Android injector is set first through the helper for the
 * AbstractFragmentActivity base class, then the activity's own viewModelFactory.
 */
package com.taltelin.mobile.savings.education.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SavingsCenterEducationActivity_MembersInjector implements MembersInjector<SavingsCenterEducationActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SavingsCenterEducationActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SavingsCenterEducationActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SavingsCenterEducationActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SavingsCenterEducationActivity instance) {
    // Providers are read here rather than in the constructor, so each injection calls get() once
    // per provider; whether the same object comes back depends on the binding behind it.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.savings.education.view.SavingsCenterEducationActivity.viewModelFactory")
  public static void injectViewModelFactory(SavingsCenterEducationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Because this class assigns the field directly, the activity's viewModelFactory field cannot
    // be private.
    instance.viewModelFactory = viewModelFactory;
  }
}
