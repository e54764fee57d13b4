/*
 * Injects a MonthRewardsDetailFragment with the Android injector held by the shared fragment base
 * and with its own view-model factory. The injector keeps one provider for each, fixed when
 * created. Each injectMembers call takes a fresh value from both providers and assigns them,
 * inherited field first.
 */
package com.taltelin.mobile.rewards.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MonthRewardsDetailFragment_MembersInjector implements MembersInjector<MonthRewardsDetailFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MonthRewardsDetailFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MonthRewardsDetailFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MonthRewardsDetailFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MonthRewardsDetailFragment instance) {
    // Uses the fragment base's setter because the Android injector field is declared on that base
    // type.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the factory directly to the field named in the annotation; a null value would be
   * stored without complaint.
   */
  @InjectedFieldSignature("com.taltelin.mobile.rewards.ui.MonthRewardsDetailFragment.viewModelFactory")
  public static void injectViewModelFactory(MonthRewardsDetailFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
