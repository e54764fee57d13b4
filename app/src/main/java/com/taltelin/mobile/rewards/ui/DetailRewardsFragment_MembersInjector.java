/*
 * Gives a DetailRewardsFragment its injected dependencies: the Android injector declared on the
 * common fragment base and the fragment's own view-model factory. The two providers are fixed at
 * construction. Every injectMembers call fetches a value from each, in that order, and assigns it
 * to the target.
 */
package com.taltelin.mobile.rewards.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class DetailRewardsFragment_MembersInjector implements MembersInjector<DetailRewardsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public DetailRewardsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DetailRewardsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new DetailRewardsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DetailRewardsFragment instance) {
    // Delegates to the base type's setter, since this field is declared on the shared fragment
    // base and not on this fragment.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Being public and static, this setter lets a caller that already holds a factory set this one
   * field without building the injector. A null argument is stored as is.
   */
  @InjectedFieldSignature("com.taltelin.mobile.rewards.ui.DetailRewardsFragment.viewModelFactory")
  public static void injectViewModelFactory(DetailRewardsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
