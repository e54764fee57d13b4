/*
 * Injects a SavingsCenterEducationFragment's fields for Dagger, using two providers that are
 * stored when the object is built. injectMembers draws one value from each provider. The Android
 * injector goes to the field in the AbstractFragment base class via that class's helper, and then
 * the fragment's viewModelFactory is set.
 */
package com.taltelin.mobile.savings.education.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SavingsCenterEducationFragment_MembersInjector implements MembersInjector<SavingsCenterEducationFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SavingsCenterEducationFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SavingsCenterEducationFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SavingsCenterEducationFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SavingsCenterEducationFragment instance) {
    // The base-class helper runs before the subclass field write, so the shared field is set
    // first. Each provider is queried once per call.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.savings.education.view.SavingsCenterEducationFragment.viewModelFactory")
  public static void injectViewModelFactory(SavingsCenterEducationFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // The annotation above names the field this method fills. The direct assignment requires the
    // field to be non-private.
    instance.viewModelFactory = viewModelFactory;
  }
}
