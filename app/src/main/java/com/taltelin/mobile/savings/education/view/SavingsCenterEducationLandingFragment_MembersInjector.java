/*
 * Populates a SavingsCenterEducationLandingFragment for Dagger. Its two providers are captured by
 * the constructor or by create, and get() is called on them only during injectMembers. Injection
 * runs in two steps: first the Android injector, set through the AbstractFragment base helper, and
 * then the fragment's own viewModelFactory field.
 */
package com.taltelin.mobile.savings.education.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SavingsCenterEducationLandingFragment_MembersInjector implements MembersInjector<SavingsCenterEducationLandingFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SavingsCenterEducationLandingFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SavingsCenterEducationLandingFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SavingsCenterEducationLandingFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SavingsCenterEducationLandingFragment instance) {
    // Fetching values at injection time rather than at construction means a single injector
    // instance can serve many fragments, with each one asking the providers again.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.savings.education.view.SavingsCenterEducationLandingFragment.viewModelFactory")
  public static void injectViewModelFactory(SavingsCenterEducationLandingFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Plain assignment, with no check of either argument. A null instance throws
    // NullPointerException here. The field must be accessible from this class, so it cannot be
    // private.
    instance.viewModelFactory = viewModelFactory;
  }
}
