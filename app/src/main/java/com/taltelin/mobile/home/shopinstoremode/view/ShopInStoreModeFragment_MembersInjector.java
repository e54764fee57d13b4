/*
 * Fills the injectable fields of a ShopInStoreModeFragment for Dagger. create wraps two providers,
 * and injectMembers takes one value from each and writes it into the fragment. The Android
 * injector is set through the AbstractFragment_MembersInjector helper, and the view-model factory
 * goes into the fragment's own field afterwards.
 */
package com.taltelin.mobile.home.shopinstoremode.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ShopInStoreModeFragment_MembersInjector
    implements MembersInjector<ShopInStoreModeFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ShopInStoreModeFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ShopInStoreModeFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ShopInStoreModeFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ShopInStoreModeFragment instance) {
    // Each get() runs at injection time, so a provider that builds new objects gives each injected
    // fragment its own value.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.shopinstoremode.view.ShopInStoreModeFragment.viewModelFactory")
  public static void injectViewModelFactory(ShopInStoreModeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a plain field write with no null check, so whatever the provider returned, null
    // included, ends up on the fragment.
    instance.viewModelFactory = viewModelFactory;
  }
}
