/*
 * Fills the injectable fields of an AddressEntryFragment. injectMembers sets the inherited android
 * injector through BaseFragment_MembersInjector and then assigns three fields of the fragment: the
 * view-model factory, the error messenger and the analytics manager. Each value comes from its
 * provider during that call. The static inject methods write one field each and can also be used
 * one at a time.
 */
package com.taltelin.mobile.addressbook.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsmanager.ErrorMessenger;
import com.taltelin.mobile.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class AddressEntryFragment_MembersInjector implements MembersInjector<AddressEntryFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ErrorMessenger> errorMessengerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public AddressEntryFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ErrorMessenger> errorMessengerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.errorMessengerProvider = errorMessengerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Holds the four providers without resolving them; values are requested only inside
   * injectMembers.
   */
  public static MembersInjector<AddressEntryFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ErrorMessenger> errorMessengerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new AddressEntryFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, errorMessengerProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(AddressEntryFragment instance) {
    // The base fragment's injector field is filled before the three fields this fragment declares,
    // in the same order as the providers are stored.
    BaseFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectErrorMessenger(instance, errorMessengerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * The annotation names the field this method writes; since it assigns directly, the field must
   * stay visible from this package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.addressbook.ui.AddressEntryFragment.viewModelFactory")
  public static void injectViewModelFactory(AddressEntryFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Assigns the messenger unchecked, so a null provider result leaves the field null.
   */
  @InjectedFieldSignature("com.taltelin.mobile.addressbook.ui.AddressEntryFragment.errorMessenger")
  public static void injectErrorMessenger(AddressEntryFragment instance,
      ErrorMessenger errorMessenger) {
    instance.errorMessenger = errorMessenger;
  }

  /**
   * Like the other inject methods, this sets exactly one field and does nothing else.
   */
  @InjectedFieldSignature("com.taltelin.mobile.addressbook.ui.AddressEntryFragment.analyticsManager")
  public static void injectAnalyticsManager(AddressEntryFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
