/*
 * Creates PinEntryViewModel objects from a communications service, a payment analytics wrapper and
 * the pay user. The providers are held until get(), which reads each once and hands the values to
 * newInstance. newInstance can also be called directly with plain values, and each call yields a
 * new view model.
 */
package com.taltelin.mobile.krogerpay.viewmodel;

import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper;
import com.taltelin.mobile.communications.service.MobileCommunicationsService;
import com.taltelin.mobile.krogerpay.TaltelinPayUser;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class helps to create instance of view models for taltelin pay pin entry screens through view
 * model factory.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PinEntryViewModel_Factory implements Factory<PinEntryViewModel> {
  // The order of the three providers matches the view model constructor, which get() and
  // newInstance rely on.
  private final Provider<MobileCommunicationsService> mobileCommunicationsServiceProvider;

  private final Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider;

  private final Provider<TaltelinPayUser> taltelinPayUserProvider;

  public PinEntryViewModel_Factory(
      Provider<MobileCommunicationsService> mobileCommunicationsServiceProvider,
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider,
      Provider<TaltelinPayUser> taltelinPayUserProvider) {
    this.mobileCommunicationsServiceProvider = mobileCommunicationsServiceProvider;
    this.paymentAnalyticsWrapperProvider = paymentAnalyticsWrapperProvider;
    this.taltelinPayUserProvider = taltelinPayUserProvider;
  }

  @Override
  public PinEntryViewModel get() {
    // Makes one get() on each provider per view model; a failure in any of them stops creation
    // before the constructor runs.
    return newInstance(mobileCommunicationsServiceProvider.get(), paymentAnalyticsWrapperProvider.get(), taltelinPayUserProvider.get());
  }

  public static PinEntryViewModel_Factory create(
      Provider<MobileCommunicationsService> mobileCommunicationsServiceProvider,
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider,
      Provider<TaltelinPayUser> taltelinPayUserProvider) {
    return new PinEntryViewModel_Factory(mobileCommunicationsServiceProvider, paymentAnalyticsWrapperProvider, taltelinPayUserProvider);
  }

  public static PinEntryViewModel newInstance(
      MobileCommunicationsService mobileCommunicationsService,
      PaymentAnalyticsWrapper paymentAnalyticsWrapper, TaltelinPayUser taltelinPayUser) {
    // Values pass through unchanged, nulls included; no check happens here.
    return new PinEntryViewModel(mobileCommunicationsService, paymentAnalyticsWrapper, taltelinPayUser);
  }
}
