/*
 * Fills the injected fields of CommunityRewardsActivity. injectMembers first sets the Android
 * injector through the base activity's static helper, then assigns the activity's own view-model
 * factory field. Both values come from providers kept since construction, and every injectMembers
 * call asks the providers again.
 */
package com.taltelin.mobile.communityrewards.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * This class injects the dependencies of the CommunityRewards Activity {@link CommunityRewardsActivity}
 */
public final class CommunityRewardsActivity_MembersInjector implements MembersInjector<CommunityRewardsActivity> {
  /**
   * Supplies the dispatching injector that is stored in the field declared on the base activity
   * class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Supplies the factory that the activity keeps for creating its view models.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CommunityRewardsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CommunityRewardsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CommunityRewardsActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CommunityRewardsActivity instance) {
    // The inherited field is set first by the base class helper, so superclass state is filled
    // before the activity's own field.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.communityrewards.ui.CommunityRewardsActivity.viewModelFactory")
  public static void injectViewModelFactory(CommunityRewardsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This direct assignment needs viewModelFactory to be non-private and visible from this
    // package. The annotation above names the exact field this method writes.
    instance.viewModelFactory = viewModelFactory;
  }
}
