/*
 * Sets a BannerLoyaltyCardDetailsFragment's injected members in a fixed order: the dispatching
 * Android injector goes through the shared base fragment helper, then the view model factory is
 * written straight into the fragment. Both values come from providers taken by the constructor or
 * by create, which only store them. Injecting the same fragment twice repeats both get() calls and
 * overwrites the earlier values.
 */
package com.taltelin.mobile.loyalty.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BannerLoyaltyCardDetailsFragment_MembersInjector implements MembersInjector<BannerLoyaltyCardDetailsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BannerLoyaltyCardDetailsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BannerLoyaltyCardDetailsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BannerLoyaltyCardDetailsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BannerLoyaltyCardDetailsFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * The annotation names the exact field this method fills, given as package, class and field
   * name.
   */
  @InjectedFieldSignature("com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardDetailsFragment.viewModelFactory")
  public static void injectViewModelFactory(BannerLoyaltyCardDetailsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Plain assignment with no check, so a null factory from the caller is stored as given.
    instance.viewModelFactory = viewModelFactory;
  }
}
