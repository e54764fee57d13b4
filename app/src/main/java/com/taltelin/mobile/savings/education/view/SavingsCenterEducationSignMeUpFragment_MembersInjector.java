/*
 * Gives a SavingsCenterEducationSignMeUpFragment its injected fields for Dagger. The constructor
 * or create only keeps the two providers. injectMembers pulls one value from each provider, passes
 * the Android injector to the AbstractFragment base helper, and afterwards writes the fragment's
 * viewModelFactory field.
 */
package com.taltelin.mobile.savings.education.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SavingsCenterEducationSignMeUpFragment_MembersInjector implements MembersInjector<SavingsCenterEducationSignMeUpFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SavingsCenterEducationSignMeUpFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SavingsCenterEducationSignMeUpFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SavingsCenterEducationSignMeUpFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SavingsCenterEducationSignMeUpFragment instance) {
    // The order is base class first, then subclass. Each provider's get() runs exactly once for
    // every injectMembers call.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.savings.education.view.SavingsCenterEducationSignMeUpFragment.viewModelFactory")
  public static void injectViewModelFactory(SavingsCenterEducationSignMeUpFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This public static setter writes the single field named in the annotation without going
    // through injectMembers. It relies on the field not being private.
    instance.viewModelFactory = viewModelFactory;
  }
}
