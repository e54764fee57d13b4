/*
 * Injects a ShopYourFavoritesFragment in two steps. injectMembers first sets the Android injector
 * field declared on the fragment's base class through AbstractFragment_MembersInjector, then sets
 * the fragment's own toggles field through injectToggles. Both values come from Providers stored
 * at construction, and create is the static way to build the injector.
 */
package com.taltelin.mobile.home.fragments;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.toggle.Toggles;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ShopYourFavoritesFragment_MembersInjector implements MembersInjector<ShopYourFavoritesFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Toggles> togglesProvider;

  public ShopYourFavoritesFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Toggles> togglesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.togglesProvider = togglesProvider;
  }

  public static MembersInjector<ShopYourFavoritesFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Toggles> togglesProvider) {
    return new ShopYourFavoritesFragment_MembersInjector(androidInjectorProvider, togglesProvider);
  }

  @Override
  public void injectMembers(ShopYourFavoritesFragment instance) {
    // The inherited field is set through the base class's static injector method rather than
    // directly, and the fragment's own field follows it.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectToggles(instance, togglesProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.fragments.ShopYourFavoritesFragment.toggles")
  public static void injectToggles(ShopYourFavoritesFragment instance, Toggles toggles) {
    instance.toggles = toggles;
  }
}
