/*
 * Fills the injected fields of a WaysToSaveFragment from four providers stored at construction.
 * injectMembers first sets the Android injector inherited from AbstractFragment through that
 * class's injector, then the fragment's view model factory, configuration component and toggles.
 * It does this through static setters that each write one field directly. Every call asks each
 * provider for a value, so repeated injection gets whatever the binding scopes hand out.
 */
package com.taltelin.mobile.home.carousels;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.toggle.Toggles;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class WaysToSaveFragment_MembersInjector implements MembersInjector<WaysToSaveFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  /**
   * Supplies the fragment's toggles field; this is the only provider here that
   * DiscoverOurProductsFragment's injector lacks.
   */
  private final Provider<Toggles> togglesProvider;

  public WaysToSaveFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<Toggles> togglesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.togglesProvider = togglesProvider;
  }

  public static MembersInjector<WaysToSaveFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<Toggles> togglesProvider) {
    return new WaysToSaveFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, configurationComponentProvider, togglesProvider);
  }

  @Override
  public void injectMembers(WaysToSaveFragment instance) {
    // Each provider's get is called once per injectMembers, in this order. A provider that throws
    // stops the method with the later fields left unset.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectToggles(instance, togglesProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.carousels.WaysToSaveFragment.viewModelFactory")
  public static void injectViewModelFactory(WaysToSaveFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.home.carousels.WaysToSaveFragment.configurationComponent")
  public static void injectConfigurationComponent(WaysToSaveFragment instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  /**
   * Can be called on its own to set only toggles, for example from an injector for a subclass,
   * without touching the other fields.
   */
  @InjectedFieldSignature("com.taltelin.mobile.home.carousels.WaysToSaveFragment.toggles")
  public static void injectToggles(WaysToSaveFragment instance, Toggles toggles) {
    instance.toggles = toggles;
  }
}
