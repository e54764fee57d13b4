/*
 * Fills the injected fields of CommunityRewardsOrgSearchFragment. Each injectMembers call gets a
 * dispatching injector and a view-model factory from the providers held since construction. It
 * writes the first through the base fragment's helper and the second straight into the fragment's
 * own field.
 */
package com.taltelin.mobile.communityrewards.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CommunityRewardsOrgSearchFragment_MembersInjector implements MembersInjector<CommunityRewardsOrgSearchFragment> {
  /**
   * Source of the dispatching injector for the field inherited from the base fragment.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Source of the view-model factory assigned to the fragment's field.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CommunityRewardsOrgSearchFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CommunityRewardsOrgSearchFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CommunityRewardsOrgSearchFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CommunityRewardsOrgSearchFragment instance) {
    // The inherited field is handled by the base class helper so that its assignment logic stays
    // in one place for every fragment subclass.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.communityrewards.ui.CommunityRewardsOrgSearchFragment.viewModelFactory")
  public static void injectViewModelFactory(CommunityRewardsOrgSearchFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This plain assignment depends on the field being non-private in this package. The annotation
    // names the target field.
    instance.viewModelFactory = viewModelFactory;
  }
}
