/*
 * Creates TaltelinPaySettingViewModel objects, each built around one payment analytics wrapper
 * taken from a provider when get() is called.
 */
package com.taltelin.mobile.krogerpay.viewmodel;

import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class helps to create instance of view models for taltelin pay settings screens through view
 * model factory.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaltelinPaySettingViewModel_Factory implements Factory<TaltelinPaySettingViewModel> {
  private final Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider;

  public TaltelinPaySettingViewModel_Factory(
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider) {
    // Keeps the provider rather than a wrapper, so the wrapper is resolved on each get() call.
    this.paymentAnalyticsWrapperProvider = paymentAnalyticsWrapperProvider;
  }

  @Override
  public TaltelinPaySettingViewModel get() {
    // Returns a new view model on each call; if the provider throws, no view model is returned.
    return newInstance(paymentAnalyticsWrapperProvider.get());
  }

  public static TaltelinPaySettingViewModel_Factory create(
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider) {
    return new TaltelinPaySettingViewModel_Factory(paymentAnalyticsWrapperProvider);
  }

  public static TaltelinPaySettingViewModel newInstance(
      PaymentAnalyticsWrapper paymentAnalyticsWrapper) {
    // Passes the wrapper on as is, null included.
    return new TaltelinPaySettingViewModel(paymentAnalyticsWrapper);
  }
}
