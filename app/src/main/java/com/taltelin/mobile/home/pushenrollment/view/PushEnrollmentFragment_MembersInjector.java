/*
 * Sets the two injectable members of a PushEnrollmentFragment. The Android injector goes through
 * the shared base-class injector, then viewModelFactory is written directly. Both values are taken
 * from providers stored at construction and resolved again on every injectMembers call.
 */
package com.taltelin.mobile.home.pushenrollment.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PushEnrollmentFragment_MembersInjector implements MembersInjector<PushEnrollmentFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PushEnrollmentFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PushEnrollmentFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PushEnrollmentFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PushEnrollmentFragment instance) {
    // The inherited field is set first. If this provider throws, viewModelFactory is left
    // untouched.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.pushenrollment.view.PushEnrollmentFragment.viewModelFactory")
  public static void injectViewModelFactory(PushEnrollmentFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Direct write with no null check. The field must remain visible to this package for this line
    // to compile.
    instance.viewModelFactory = viewModelFactory;
  }
}
