/*
 * Fills the injectable fields of a SchedulingFragment for Dagger. injectMembers asks each provider
 * for one value and writes it into the fragment, first the inherited android injector through
 * AbstractFragment_MembersInjector and then the fragment's own viewModelFactory field. The
 * providers are only stored at construction and are not called until each injection, so every
 * injectMembers call resolves both values anew.
 */
package com.taltelin.mobile.checkout.ui.schedule;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SchedulingFragment_MembersInjector implements MembersInjector<SchedulingFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SchedulingFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SchedulingFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SchedulingFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SchedulingFragment instance) {
    // The superclass field is filled before the subclass field. Each provider's get() runs once
    // per injectMembers call, so the binding's scope decides whether two fragments receive the
    // same injector or factory.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.schedule.SchedulingFragment.viewModelFactory")
  public static void injectViewModelFactory(SchedulingFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a plain field write from another class in the same package, so viewModelFactory
    // cannot be private. The annotation records the field's fully qualified name.
    instance.viewModelFactory = viewModelFactory;
  }
}
