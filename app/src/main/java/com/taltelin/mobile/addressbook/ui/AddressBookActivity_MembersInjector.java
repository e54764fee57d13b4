/*
 * Fills the injectable fields of an AddressBookActivity after it exists. injectMembers first sets
 * the base activity's android injector through BaseActivity_MembersInjector, then assigns the
 * view-model factory and the configuration component, taking each value from its provider at that
 * moment. The static inject methods set one field each and can be called on their own.
 */
package com.taltelin.mobile.addressbook.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AddressBookActivity_MembersInjector implements MembersInjector<AddressBookActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public AddressBookActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  /**
   * Only stores the three providers; nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<AddressBookActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new AddressBookActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, configurationComponentProvider);
  }

  @Override
  public void injectMembers(AddressBookActivity instance) {
    // The base class field is set first, before the activity's own fields.
    BaseActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
  }

  /**
   * The annotation names the field this method writes. Because the method assigns it directly, the
   * field must stay accessible from this package and must not be made private.
   */
  @InjectedFieldSignature("com.taltelin.mobile.addressbook.ui.AddressBookActivity.viewModelFactory")
  public static void injectViewModelFactory(AddressBookActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Assigns the component unchanged, with no null check, so a null from the provider leaves the
   * field null.
   */
  @InjectedFieldSignature("com.taltelin.mobile.addressbook.ui.AddressBookActivity.configurationComponent")
  public static void injectConfigurationComponent(AddressBookActivity instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }
}
