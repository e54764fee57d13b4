/*
 * Fills the injectable fields of an AddressBookListFragment. injectMembers sets the base
 * fragment's android injector through BaseFragment_MembersInjector, then assigns the view-model
 * factory and the error messenger, each read from its provider during that call. The static inject
 * methods write one field each.
 */
package com.taltelin.mobile.addressbook.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.ErrorMessenger;
import com.taltelin.mobile.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AddressBookListFragment_MembersInjector implements MembersInjector<AddressBookListFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ErrorMessenger> errorMessengerProvider;

  public AddressBookListFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ErrorMessenger> errorMessengerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.errorMessengerProvider = errorMessengerProvider;
  }

  /**
   * Only keeps the providers; their values are requested when injectMembers runs, not here.
   */
  public static MembersInjector<AddressBookListFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ErrorMessenger> errorMessengerProvider) {
    return new AddressBookListFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, errorMessengerProvider);
  }

  @Override
  public void injectMembers(AddressBookListFragment instance) {
    // The inherited injector field is filled before this fragment's own fields.
    BaseFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectErrorMessenger(instance, errorMessengerProvider.get());
  }

  /**
   * The annotation names the field that is written; the direct assignment below needs that field
   * to be visible from this package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.addressbook.ui.AddressBookListFragment.viewModelFactory")
  public static void injectViewModelFactory(AddressBookListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Assigns whatever the provider produced, with no null check.
   */
  @InjectedFieldSignature("com.taltelin.mobile.addressbook.ui.AddressBookListFragment.errorMessenger")
  public static void injectErrorMessenger(AddressBookListFragment instance,
      ErrorMessenger errorMessenger) {
    instance.errorMessenger = errorMessenger;
  }
}
