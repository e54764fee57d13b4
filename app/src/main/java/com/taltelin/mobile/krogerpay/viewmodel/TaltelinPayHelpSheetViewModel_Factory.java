/*
 * Builds a TaltelinPayHelpSheetViewModel whose only dependency, a payment analytics wrapper, is
 * taken from a provider each time get() runs.
 */
package com.taltelin.mobile.krogerpay.viewmodel;

import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class helps to create instance of view models for taltelin pay help sheet screens through view
 * model factory.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaltelinPayHelpSheetViewModel_Factory implements Factory<TaltelinPayHelpSheetViewModel> {
  private final Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider;

  public TaltelinPayHelpSheetViewModel_Factory(
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider) {
    this.paymentAnalyticsWrapperProvider = paymentAnalyticsWrapperProvider;
  }

  @Override
  public TaltelinPayHelpSheetViewModel get() {
    // Each get() asks the provider again and wraps the result in a new view model, so two calls
    // give two view models.
    return newInstance(paymentAnalyticsWrapperProvider.get());
  }

  public static TaltelinPayHelpSheetViewModel_Factory create(
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider) {
    return new TaltelinPayHelpSheetViewModel_Factory(paymentAnalyticsWrapperProvider);
  }

  public static TaltelinPayHelpSheetViewModel newInstance(
      PaymentAnalyticsWrapper paymentAnalyticsWrapper) {
    // A static path for callers that already hold the wrapper and need no provider.
    return new TaltelinPayHelpSheetViewModel(paymentAnalyticsWrapper);
  }
}
