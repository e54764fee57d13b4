/*
 * Injects a LoyaltyRewardsActivity with three values: the Android injector kept on the shared
 * activity base, a view-model factory and an InStoreComponentUtils helper. The injector holds one
 * provider per value, set once through the constructor or create. On every call, injectMembers
 * reads each provider and assigns the results in a fixed order, base field first. Each own field
 * also has a static setter for writing it alone.
 */
package com.taltelin.mobile.rewards.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.instore.utils.InStoreComponentUtils;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class LoyaltyRewardsActivity_MembersInjector implements MembersInjector<LoyaltyRewardsActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * A third dependency that this activity receives on top of the injector and view-model factory
   * that the fragment injectors here also set.
   */
  private final Provider<InStoreComponentUtils> inStoreComponentUtilsProvider;

  public LoyaltyRewardsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.inStoreComponentUtilsProvider = inStoreComponentUtilsProvider;
  }

  public static MembersInjector<LoyaltyRewardsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<InStoreComponentUtils> inStoreComponentUtilsProvider) {
    return new LoyaltyRewardsActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, inStoreComponentUtilsProvider);
  }

  @Override
  public void injectMembers(LoyaltyRewardsActivity instance) {
    // The inherited field lives on the fragment-activity base, so that type's setter is used here,
    // not the fragment base setter used for the fragments.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectInStoreComponentUtils(instance, inStoreComponentUtilsProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.rewards.ui.LoyaltyRewardsActivity.viewModelFactory")
  public static void injectViewModelFactory(LoyaltyRewardsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Writes the helper straight into the activity field named by the annotation, with no check on
   * the value.
   */
  @InjectedFieldSignature("com.taltelin.mobile.rewards.ui.LoyaltyRewardsActivity.inStoreComponentUtils")
  public static void injectInStoreComponentUtils(LoyaltyRewardsActivity instance,
      InStoreComponentUtils inStoreComponentUtils) {
    instance.inStoreComponentUtils = inStoreComponentUtils;
  }
}
