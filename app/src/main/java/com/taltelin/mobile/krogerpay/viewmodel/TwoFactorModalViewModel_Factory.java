/*
 * Builds TwoFactorModalViewModel instances for Dagger from two providers, one for the payment
 * analytics wrapper and one for the customer profile repository. get() pulls a value from each
 * provider on every call and hands both to newInstance, the single place the view model
 * constructor is called. create is the static entry point that wraps the two providers.
 */
package com.taltelin.mobile.krogerpay.viewmodel;

import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwoFactorModalViewModel_Factory implements Factory<TwoFactorModalViewModel> {
  private final Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  public TwoFactorModalViewModel_Factory(
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider) {
    this.paymentAnalyticsWrapperProvider = paymentAnalyticsWrapperProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
  }

  @Override
  public TwoFactorModalViewModel get() {
    // Both providers are read again on each call. Whether two view models share a dependency
    // therefore depends on how that provider is scoped, not on this class.
    return newInstance(paymentAnalyticsWrapperProvider.get(), customerProfileRepositoryProvider.get());
  }

  public static TwoFactorModalViewModel_Factory create(
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider) {
    return new TwoFactorModalViewModel_Factory(paymentAnalyticsWrapperProvider, customerProfileRepositoryProvider);
  }

  public static TwoFactorModalViewModel newInstance(
      PaymentAnalyticsWrapper paymentAnalyticsWrapper,
      CustomerProfileRepository customerProfileRepository) {
    return new TwoFactorModalViewModel(paymentAnalyticsWrapper, customerProfileRepository);
  }
}
