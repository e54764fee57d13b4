/*
 * Fills the injectable fields of an existing ItemFalloutFragment. injectMembers first sets the
 * Android injector through the parent fragment's injector, then sets viewModelFactory. Each call
 * takes one value from each stored provider.
 */
package com.taltelin.mobile.checkout.ui.itemfallout;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ItemFalloutFragment_MembersInjector implements MembersInjector<ItemFalloutFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ItemFalloutFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ItemFalloutFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ItemFalloutFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * The inherited field is set before this class's own field, in parent-then-child order. Neither
   * field is set when this injector is constructed, so fragment code that reads viewModelFactory
   * must run after injectMembers.
   */
  @Override
  public void injectMembers(ItemFalloutFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so the fragment's viewModelFactory must be visible to this package.
   * The annotation records the field's full name.
   */
  @InjectedFieldSignature("com.taltelin.mobile.checkout.ui.itemfallout.ItemFalloutFragment.viewModelFactory")
  public static void injectViewModelFactory(ItemFalloutFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
