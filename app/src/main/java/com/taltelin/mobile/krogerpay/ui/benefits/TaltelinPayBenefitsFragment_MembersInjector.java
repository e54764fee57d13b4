/*
 * Fills the injected fields of TaltelinPayBenefitsFragment once the fragment exists. Three
 * providers are held from construction, and injectMembers draws one value from each on every call.
 * The Android injector goes to the shared AbstractFragment injector, and the analytics wrapper and
 * view model factory are assigned directly. The static inject methods let a single field be set
 * from a ready value without a provider.
 */
package com.taltelin.mobile.krogerpay.ui.benefits;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class TaltelinPayBenefitsFragment_MembersInjector implements MembersInjector<TaltelinPayBenefitsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TaltelinPayBenefitsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.paymentAnalyticsWrapperProvider = paymentAnalyticsWrapperProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TaltelinPayBenefitsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PaymentAnalyticsWrapper> paymentAnalyticsWrapperProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TaltelinPayBenefitsFragment_MembersInjector(androidInjectorProvider, paymentAnalyticsWrapperProvider, viewModelFactoryProvider);
  }

  /**
   * The inherited androidInjector field is set first, then this fragment's own fields. Each
   * provider's get() runs again for every injection, so whether objects are reused depends on how
   * those providers are scoped.
   */
  @Override
  public void injectMembers(TaltelinPayBenefitsFragment instance) {
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPaymentAnalyticsWrapper(instance, paymentAnalyticsWrapperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.benefits.TaltelinPayBenefitsFragment.paymentAnalyticsWrapper")
  public static void injectPaymentAnalyticsWrapper(TaltelinPayBenefitsFragment instance,
      PaymentAnalyticsWrapper paymentAnalyticsWrapper) {
    // Plain field assignment: the field cannot be private, since it is written from this class,
    // and a null value is stored as given.
    instance.paymentAnalyticsWrapper = paymentAnalyticsWrapper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.krogerpay.ui.benefits.TaltelinPayBenefitsFragment.viewModelFactory")
  public static void injectViewModelFactory(TaltelinPayBenefitsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Same rules as the analytics field. The factory supplied here is what the fragment uses to
    // obtain its view models.
    instance.viewModelFactory = viewModelFactory;
  }
}
