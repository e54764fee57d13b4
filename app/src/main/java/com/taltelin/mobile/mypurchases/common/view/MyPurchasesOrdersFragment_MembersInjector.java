/*
 * Injects the fields of a MyPurchasesOrdersFragment from three stored providers. injectMembers
 * first passes the dispatching Android injector to the shared AbstractFragment helper. It then
 * sets the configuration component and the ViewModel factory through this class's static setters.
 * The constructor and create only keep the providers, and injectMembers asks each of them for a
 * value once per call, so the providers' own scoping decides whether fragments share instances.
 */
package com.taltelin.mobile.mypurchases.common.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MyPurchasesOrdersFragment_MembersInjector implements MembersInjector<MyPurchasesOrdersFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigurationComponent> configProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MyPurchasesOrdersFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configProvider = configProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Same as the constructor, and no provider is invoked until injectMembers runs.
   */
  public static MembersInjector<MyPurchasesOrdersFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MyPurchasesOrdersFragment_MembersInjector(androidInjectorProvider, configProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MyPurchasesOrdersFragment instance) {
    // The inherited field is set first, so the base part of the fragment is filled before the
    // fragment's own fields.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConfig(instance, configProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so the field has to stay non-private and visible from this
   * package; the annotation's string names that exact field and must match it.
   */
  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.common.view.MyPurchasesOrdersFragment.config")
  public static void injectConfig(MyPurchasesOrdersFragment instance, ConfigurationComponent config) {
    instance.config = config;
  }

  @InjectedFieldSignature("com.taltelin.mobile.mypurchases.common.view.MyPurchasesOrdersFragment.viewModelFactory")
  public static void injectViewModelFactory(MyPurchasesOrdersFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
