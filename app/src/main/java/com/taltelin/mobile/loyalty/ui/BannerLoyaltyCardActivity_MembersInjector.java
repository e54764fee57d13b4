/*
 * Injects a BannerLoyaltyCardActivity with a dispatching Android injector and a view model
 * factory, both drawn from providers stored at construction. Unlike the fragment injectors beside
 * it, it hands the Android injector to the fragment activity base class's injector helper rather
 * than the fragment one. create and the constructor do the same thing, and neither resolves a
 * provider.
 */
package com.taltelin.mobile.loyalty.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BannerLoyaltyCardActivity_MembersInjector implements MembersInjector<BannerLoyaltyCardActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BannerLoyaltyCardActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BannerLoyaltyCardActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BannerLoyaltyCardActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BannerLoyaltyCardActivity instance) {
    // The base activity member is set first, then the activity's own factory field, each taken
    // from its provider for this call.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Because it is static, it can set the field on an activity without an injector instance or any
   * providers, given a factory already in hand.
   */
  @InjectedFieldSignature("com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardActivity.viewModelFactory")
  public static void injectViewModelFactory(BannerLoyaltyCardActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
