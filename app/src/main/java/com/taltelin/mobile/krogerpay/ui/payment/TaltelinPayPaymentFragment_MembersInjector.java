/*
 * Holds one provider per field. On each injectMembers call it resolves all three and writes them
 * onto the fragment in a fixed order: the inherited Android injector through AbstractFragment's
 * injector, then viewModelFactory, then errorMessenger. The two static methods each set one field
 * from a ready value without a provider.
 */
package com.taltelin.mobile.krogerpay.ui.payment;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.ErrorMessenger;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Fills three fields on TaltelinPayPaymentFragment: the inherited Android injector, the view model
 * factory and the error messenger.
 */
public final class TaltelinPayPaymentFragment_MembersInjector implements MembersInjector<TaltelinPayPaymentFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ErrorMessenger> errorMessengerProvider;

  public TaltelinPayPaymentFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ErrorMessenger> errorMessengerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.errorMessengerProvider = errorMessengerProvider;
  }

  public static MembersInjector<TaltelinPayPaymentFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ErrorMessenger> errorMessengerProvider) {
    return new TaltelinPayPaymentFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, errorMessengerProvider);
  }

  @Override
  public void injectMembers(TaltelinPayPaymentFragment instance) {
    // The superclass field is set first. If any provider's get() throws, the fields after it stay
    // unset.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // A new ErrorMessenger is requested from its provider on each injection, and whether it is
    // shared depends on that provider's scope.
    injectErrorMessenger(instance, errorMessengerProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.payment.TaltelinPayPaymentFragment.viewModelFactory")
  public static void injectViewModelFactory(TaltelinPayPaymentFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Direct assignment from this class, so the field cannot be private. A null messenger is stored
   * without a check.
   */
  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.payment.TaltelinPayPaymentFragment.errorMessenger")
  public static void injectErrorMessenger(TaltelinPayPaymentFragment instance,
      ErrorMessenger errorMessenger) {
    instance.errorMessenger = errorMessenger;
  }
}
