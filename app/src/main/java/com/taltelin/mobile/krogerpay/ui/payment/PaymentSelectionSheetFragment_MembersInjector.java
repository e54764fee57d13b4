/*
 * Holds providers for the Android injector and the view model factory. On each injectMembers call
 * it resolves both and writes them onto PaymentSelectionSheetFragment, the first through
 * AbstractFragment's injector and the second through the static method here.
 */
package com.taltelin.mobile.krogerpay.ui.payment;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class PaymentSelectionSheetFragment_MembersInjector implements MembersInjector<PaymentSelectionSheetFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PaymentSelectionSheetFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PaymentSelectionSheetFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PaymentSelectionSheetFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PaymentSelectionSheetFragment instance) {
    // The inherited androidInjector field is filled before viewModelFactory, so both are set
    // before injectMembers returns.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Public static, so the field can be set with a ready value. No null check is made, and the
   * field must stay visible to this class.
   */
  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.payment.PaymentSelectionSheetFragment.viewModelFactory")
  public static void injectViewModelFactory(PaymentSelectionSheetFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
