/*
 * Injects a BannerLoyaltyCardFragment by taking a dispatching Android injector and a view model
 * factory from providers and placing them on the fragment. injectMembers covers both members. The
 * static injectViewModelFactory sets only the factory and can be called on its own with a value
 * already in hand. Nothing is resolved until injectMembers runs.
 */
package com.taltelin.mobile.loyalty.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BannerLoyaltyCardFragment_MembersInjector implements MembersInjector<BannerLoyaltyCardFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BannerLoyaltyCardFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BannerLoyaltyCardFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BannerLoyaltyCardFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BannerLoyaltyCardFragment instance) {
    // Fills the inherited Android injector before the subclass factory field.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.loyalty.ui.BannerLoyaltyCardFragment.viewModelFactory")
  public static void injectViewModelFactory(BannerLoyaltyCardFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // The field must be at least package-visible for this assignment, which comes from another
    // class in the same package.
    instance.viewModelFactory = viewModelFactory;
  }
}
