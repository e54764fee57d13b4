/*
 * Supplies a BannerLoyaltyCardBarCodeFragment with its Android injector and view model factory.
 * The two providers are kept unresolved in final fields. injectMembers then calls get() on each,
 * hands the Android injector to the base fragment injector helper, and stores the factory in the
 * fragment's viewModelFactory field. The factory is therefore set only after injectMembers
 * returns, so code that reads it earlier sees whatever the field held before.
 */
package com.taltelin.mobile.loyalty.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BannerLoyaltyCardBarCodeFragment_MembersInjector implements MembersInjector<BannerLoyaltyCardBarCodeFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Read once per injectMembers call; the factory it returns is not cached in this class.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BannerLoyaltyCardBarCodeFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BannerLoyaltyCardBarCodeFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BannerLoyaltyCardBarCodeFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BannerLoyaltyCardBarCodeFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardBarCodeFragment.viewModelFactory")
  public static void injectViewModelFactory(BannerLoyaltyCardBarCodeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
