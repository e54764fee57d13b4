/*
 * Fills the injected fields of a CheckInActivity. injectMembers first sets the inherited android
 * injector through the shared AbstractFragmentActivity injector, then writes vmFactory directly.
 * Both providers are queried once per injectMembers call, so each activity instance receives
 * whatever they return at that moment.
 */
package com.taltelin.mobile.checkin.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CheckInActivity_MembersInjector implements MembersInjector<CheckInActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  public CheckInActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<CheckInActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    return new CheckInActivity_MembersInjector(androidInjectorProvider, vmFactoryProvider);
  }

  @Override
  public void injectMembers(CheckInActivity instance) {
    // The inherited field is filled before the activity's own vmFactory, reusing the base
    // injector's static helper rather than repeating the assignment.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.checkin.view.CheckInActivity.vmFactory")
  public static void injectVmFactory(CheckInActivity instance,
      ViewModelProvider.Factory vmFactory) {
    // Plain field write, so vmFactory must stay accessible from this package or this line stops
    // compiling.
    instance.vmFactory = vmFactory;
  }
}
