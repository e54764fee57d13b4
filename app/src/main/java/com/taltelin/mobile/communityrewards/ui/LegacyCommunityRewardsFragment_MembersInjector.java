/*
 * Fills the injected fields of LegacyCommunityRewardsFragment. injectMembers takes a dispatching
 * injector and a view-model factory from its providers on every call. It writes the first through
 * the base fragment's static helper and the second into the fragment's own field. The providers
 * come in through the constructor or create and stay fixed for the injector's lifetime.
 */
package com.taltelin.mobile.communityrewards.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class LegacyCommunityRewardsFragment_MembersInjector implements MembersInjector<LegacyCommunityRewardsFragment> {
  /**
   * Supplies the dispatching injector for the field declared on the base fragment class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Supplies the view-model factory assigned to the fragment's own field.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LegacyCommunityRewardsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LegacyCommunityRewardsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LegacyCommunityRewardsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LegacyCommunityRewardsFragment instance) {
    // The inherited field is filled first, so base class state is set before the subclass field.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.communityrewards.ui.LegacyCommunityRewardsFragment.viewModelFactory")
  public static void injectViewModelFactory(LegacyCommunityRewardsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This assignment requires the field to be accessible from this package. The annotation
    // records which field is written.
    instance.viewModelFactory = viewModelFactory;
  }
}
