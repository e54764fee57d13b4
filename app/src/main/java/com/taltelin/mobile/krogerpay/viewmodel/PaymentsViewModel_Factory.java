/*
 * Builds PaymentsViewModel objects from ten providers, among them payment, fraud check,
 * configuration and Android context dependencies. The constructor, or create, only stores the
 * providers. Each get() then pulls one value from every provider and passes them to newInstance,
 * which calls the view model constructor. Because newInstance uses new, every get() returns a
 * distinct view model, even when the providers hand back shared objects.
 */
package com.taltelin.mobile.krogerpay.viewmodel;

import android.content.Context;

import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.krogerpay.ExpiredTimer;
import com.taltelin.mobile.krogerpay.TaltelinPayUser;
import com.taltelin.mobile.krogerpay.service.TaltelinPayments;
import com.taltelin.mobile.util.fraudcheck.InAuthFraudService;
import com.taltelin.mobile.util.fraudcheck.ThreatMetrixFraudService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class helps to create instance of view models for taltelin pay payments screens through view
 * model factory.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentsViewModel_Factory implements Factory<PaymentsViewModel> {
  // The ten providers are listed in the same order as the PaymentsViewModel constructor
  // parameters; none is read until get() runs.
  private final Provider<TaltelinPayments> taltelinPaymentsProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<ExpiredTimer> expiredTimerProvider;

  private final Provider<TaltelinPayUser> taltelinPayUserProvider;

  private final Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider;

  // The Android Context comes from a provider like any other dependency; which context it yields
  // is set by the binding, not here.
  private final Provider<Context> contextProvider;

  private final Provider<ThreatMetrixFraudService> threatMetrixFraudServiceProvider;

  private final Provider<InAuthFraudService> inAuthFraudServiceProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  // Only stores references and calls no provider, so building this factory resolves none of its
  // dependencies.
  public PaymentsViewModel_Factory(Provider<TaltelinPayments> taltelinPaymentsProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<ExpiredTimer> expiredTimerProvider, Provider<TaltelinPayUser> taltelinPayUserProvider,
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider,
      Provider<Context> contextProvider,
      Provider<ThreatMetrixFraudService> threatMetrixFraudServiceProvider,
      Provider<InAuthFraudService> inAuthFraudServiceProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinBanner> taltelinBannerProvider) {
    this.taltelinPaymentsProvider = taltelinPaymentsProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.expiredTimerProvider = expiredTimerProvider;
    this.taltelinPayUserProvider = taltelinPayUserProvider;
    this.paymentAnalyticsWrapperProvider = paymentAnalyticsWrapperProvider;
    this.contextProvider = contextProvider;
    this.threatMetrixFraudServiceProvider = threatMetrixFraudServiceProvider;
    this.inAuthFraudServiceProvider = inAuthFraudServiceProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
  }

  @Override
  public PaymentsViewModel get() {
    // Providers are read left to right in constructor order; if one throws, no view model is built
    // and the call fails with that exception.
    return newInstance(taltelinPaymentsProvider.get(), customerProfileRepositoryProvider.get(), expiredTimerProvider.get(), taltelinPayUserProvider.get(), paymentAnalyticsWrapperProvider.get(), contextProvider.get(), threatMetrixFraudServiceProvider.get(), inAuthFraudServiceProvider.get(), configurationComponentProvider.get(), taltelinBannerProvider.get());
  }

  // Does the same as calling the constructor, through a static entry point that returns the
  // concrete factory type.
  public static PaymentsViewModel_Factory create(Provider<TaltelinPayments> taltelinPaymentsProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<ExpiredTimer> expiredTimerProvider, Provider<TaltelinPayUser> taltelinPayUserProvider,
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider,
      Provider<Context> contextProvider,
      Provider<ThreatMetrixFraudService> threatMetrixFraudServiceProvider,
      Provider<InAuthFraudService> inAuthFraudServiceProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinBanner> taltelinBannerProvider) {
    return new PaymentsViewModel_Factory(taltelinPaymentsProvider, customerProfileRepositoryProvider, expiredTimerProvider, taltelinPayUserProvider, paymentAnalyticsWrapperProvider, contextProvider, threatMetrixFraudServiceProvider, inAuthFraudServiceProvider, configurationComponentProvider, taltelinBannerProvider);
  }

  // Lets a caller build the view model from values it already holds, without providers; all
  // arguments go straight to the constructor in the same order.
  public static PaymentsViewModel newInstance(TaltelinPayments taltelinPayments,
      CustomerProfileRepository customerProfileRepository, ExpiredTimer expiredTimer,
      TaltelinPayUser taltelinPayUser, PaymentAnalyticsWrapper paymentAnalyticsWrapper, Context context,
      ThreatMetrixFraudService threatMetrixFraudService, InAuthFraudService inAuthFraudService,
      ConfigurationComponent configurationComponent, TaltelinBanner taltelinBanner) {
    // No null check is made here: every value, including a null from a provider, is passed to the
    // constructor as is.
    return new PaymentsViewModel(taltelinPayments, customerProfileRepository, expiredTimer, taltelinPayUser, paymentAnalyticsWrapper, context, threatMetrixFraudService, inAuthFraudService, configurationComponent, taltelinBanner);
  }
}
