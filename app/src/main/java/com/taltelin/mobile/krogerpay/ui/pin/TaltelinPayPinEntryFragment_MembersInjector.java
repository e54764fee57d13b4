/*
 * Fills a pin entry fragment's fields in a fixed order when injectMembers runs. The android
 * injector goes through the shared AbstractFragment injector first. The error messenger and view
 * model factory are then written by this class's static helpers. Those helpers are public and
 * static, so they can also be called directly with values already in hand.
 */
package com.taltelin.mobile.krogerpay.ui.pin;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.ErrorMessenger;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the injected fields of a TaltelinPayPinEntryFragment from three providers. The fragment must
 * already exist, because nothing here constructs it.
 */
@SuppressWarnings({
    "cast",
    "unchecked",
})
public final class TaltelinPayPinEntryFragment_MembersInjector implements MembersInjector<TaltelinPayPinEntryFragment> {
  // Providers are kept rather than their values, so each injectMembers call asks them again;
  // whether that returns the same object each time depends on how they were bound.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ErrorMessenger> errorMessengerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TaltelinPayPinEntryFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ErrorMessenger> errorMessengerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.errorMessengerProvider = errorMessengerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TaltelinPayPinEntryFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ErrorMessenger> errorMessengerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TaltelinPayPinEntryFragment_MembersInjector(androidInjectorProvider, errorMessengerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TaltelinPayPinEntryFragment instance) {
    // Providers are queried in this order; if one get() throws, every field after it stays unset
    // on the fragment.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectErrorMessenger(instance, errorMessengerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.pin.TaltelinPayPinEntryFragment.errorMessenger")
  public static void injectErrorMessenger(TaltelinPayPinEntryFragment instance,
      ErrorMessenger errorMessenger) {
    // Writes the field directly, so errorMessenger on the fragment must not be private, and the
    // annotation string must keep naming that exact field.
    instance.errorMessenger = errorMessenger;
  }

  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.pin.TaltelinPayPinEntryFragment.viewModelFactory")
  public static void injectViewModelFactory(TaltelinPayPinEntryFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Same direct write as the error messenger, so viewModelFactory must also stay visible to this
    // package.
    instance.viewModelFactory = viewModelFactory;
  }
}
