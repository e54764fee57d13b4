/*
 * Produces a TaltelinPayBenefitsViewModel from an analytics wrapper and the pay user. It fetches
 * both from providers on every get() and constructs through newInstance.
 */
package com.taltelin.mobile.krogerpay.viewmodel;

import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper;
import com.taltelin.mobile.krogerpay.TaltelinPayUser;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class helps to create instance of view models for taltelin pay benefits screens through view
 * model factory.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TaltelinPayBenefitsViewModel_Factory implements Factory<TaltelinPayBenefitsViewModel> {
  // Stored providers are read only when needed, once per get(), so nothing is resolved when the
  // factory itself is created.
  private final Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider;

  private final Provider<TaltelinPayUser> taltelinPayUserProvider;

  public TaltelinPayBenefitsViewModel_Factory(
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider,
      Provider<TaltelinPayUser> taltelinPayUserProvider) {
    this.paymentAnalyticsWrapperProvider = paymentAnalyticsWrapperProvider;
    this.taltelinPayUserProvider = taltelinPayUserProvider;
  }

  @Override
  public TaltelinPayBenefitsViewModel get() {
    // The analytics wrapper is fetched before the pay user; if the first provider throws, the
    // second is never called.
    return newInstance(paymentAnalyticsWrapperProvider.get(), taltelinPayUserProvider.get());
  }

  public static TaltelinPayBenefitsViewModel_Factory create(
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider,
      Provider<TaltelinPayUser> taltelinPayUserProvider) {
    return new TaltelinPayBenefitsViewModel_Factory(paymentAnalyticsWrapperProvider, taltelinPayUserProvider);
  }

  public static TaltelinPayBenefitsViewModel newInstance(
      PaymentAnalyticsWrapper paymentAnalyticsWrapper, TaltelinPayUser taltelinPayUser) {
    // Builds a fresh view model on each call; the arguments are not checked here.
    return new TaltelinPayBenefitsViewModel(paymentAnalyticsWrapper, taltelinPayUser);
  }
}
