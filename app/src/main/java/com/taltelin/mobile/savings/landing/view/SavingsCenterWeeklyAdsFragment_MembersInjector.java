/*
 * Fills the two injectable fields of a SavingsCenterWeeklyAdsFragment, pulling a fresh value from
 * each provider at every injectMembers call.
 */
package com.taltelin.mobile.savings.landing.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SavingsCenterWeeklyAdsFragment_MembersInjector implements MembersInjector<SavingsCenterWeeklyAdsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SavingsCenterWeeklyAdsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SavingsCenterWeeklyAdsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SavingsCenterWeeklyAdsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SavingsCenterWeeklyAdsFragment instance) {
    // The Android injector field is declared on the parent fragment type, so it is set through
    // that type's own injector, and before the view model factory.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so viewModelFactory must stay non-private and keep this name; the
   * annotation records which field is set.
   */
  @InjectedFieldSignature("com.taltelin.mobile.savings.landing.view.SavingsCenterWeeklyAdsFragment.viewModelFactory")
  public static void injectViewModelFactory(SavingsCenterWeeklyAdsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
