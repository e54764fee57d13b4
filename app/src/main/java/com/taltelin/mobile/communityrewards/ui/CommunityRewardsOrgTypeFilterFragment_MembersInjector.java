/*
 * Fills the injected fields of CommunityRewardsOrgTypeFilterFragment. injectMembers fetches values
 * from both providers on every call. It writes the dispatching injector via the base fragment's
 * helper first, then the view-model factory into the fragment's own field. The static create and
 * injectViewModelFactory methods let callers build the injector or set the one field directly.
 */
package com.taltelin.mobile.communityrewards.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CommunityRewardsOrgTypeFilterFragment_MembersInjector implements MembersInjector<CommunityRewardsOrgTypeFilterFragment> {
  /**
   * Yields the dispatching injector stored on the base fragment class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Yields the view-model factory the fragment keeps.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CommunityRewardsOrgTypeFilterFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CommunityRewardsOrgTypeFilterFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CommunityRewardsOrgTypeFilterFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CommunityRewardsOrgTypeFilterFragment instance) {
    // The base fragment field is assigned before the subclass field, following the class
    // hierarchy.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.communityrewards.ui.CommunityRewardsOrgTypeFilterFragment.viewModelFactory")
  public static void injectViewModelFactory(CommunityRewardsOrgTypeFilterFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This only works while viewModelFactory stays visible from this package. A private field
    // would not compile here.
    instance.viewModelFactory = viewModelFactory;
  }
}
