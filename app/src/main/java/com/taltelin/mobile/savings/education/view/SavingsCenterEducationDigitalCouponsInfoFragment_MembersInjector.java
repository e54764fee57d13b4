/*
 * Supplies a SavingsCenterEducationDigitalCouponsInfoFragment with its injected fields for Dagger.
 * The constructor or create keeps two providers and does no other work. Later, injectMembers asks
 * each provider for a value. The Android injector is set through the AbstractFragment base helper,
 * and after that the fragment's viewModelFactory field is assigned.
 */
package com.taltelin.mobile.savings.education.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SavingsCenterEducationDigitalCouponsInfoFragment_MembersInjector implements MembersInjector<SavingsCenterEducationDigitalCouponsInfoFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SavingsCenterEducationDigitalCouponsInfoFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SavingsCenterEducationDigitalCouponsInfoFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SavingsCenterEducationDigitalCouponsInfoFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SavingsCenterEducationDigitalCouponsInfoFragment instance) {
    // Nothing is cached between calls. A second injectMembers call on the same fragment calls
    // get() again and overwrites both fields with the new values.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.savings.education.view.SavingsCenterEducationDigitalCouponsInfoFragment.viewModelFactory")
  public static void injectViewModelFactory(
      SavingsCenterEducationDigitalCouponsInfoFragment instance, ViewModelProvider.Factory viewModelFactory) {
    // The value is stored exactly as given, so a null factory ends up in the field unchanged. The
    // write works only because the field is not private.
    instance.viewModelFactory = viewModelFactory;
  }
}
