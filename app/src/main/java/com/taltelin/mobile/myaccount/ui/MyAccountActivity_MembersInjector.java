/*
 * Sets the injected fields of a MyAccountActivity through Dagger's MembersInjector contract. Three
 * providers are held from construction or the create factory. When invoked, injectMembers calls
 * get on each, hands the Android injector to AbstractFragmentActivity_MembersInjector for the
 * inherited field, then sets the view model factory and the configuration component with the
 * static setters below.
 */
package com.taltelin.mobile.myaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class MyAccountActivity_MembersInjector implements MembersInjector<MyAccountActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Provides the ConfigurationComponent; its get runs once per injectMembers call.
   */
  private final Provider<ConfigurationComponent> configComponentProvider;

  public MyAccountActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configComponentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configComponentProvider = configComponentProvider;
  }

  public static MembersInjector<MyAccountActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configComponentProvider) {
    return new MyAccountActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, configComponentProvider);
  }

  @Override
  public void injectMembers(MyAccountActivity instance) {
    // The inherited field is set first and the subclass fields after it. If any provider's get
    // throws, the fields after it keep whatever value they had.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConfigComponent(instance, configComponentProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountActivity.viewModelFactory")
  public static void injectViewModelFactory(MyAccountActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Assigning the field from this separate class requires configComponent to be non-private. The
   * annotation records which field this setter targets.
   */
  @InjectedFieldSignature("com.taltelin.mobile.myaccount.ui.MyAccountActivity.configComponent")
  public static void injectConfigComponent(MyAccountActivity instance,
      ConfigurationComponent configComponent) {
    instance.configComponent = configComponent;
  }
}
