/*
 * Creates RefillPayNowPresenter instances through a three-argument constructor, pulling a context,
 * a PaymentCards object and an analytics manager from their providers on every get call. The
 * constructor call sits in the static newInstance, so get and any outside caller build the
 * presenter the same way.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pay;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.checkout.payment.PaymentCards;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefillPayNowPresenter_Factory implements Factory<RefillPayNowPresenter> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  /**
   * Supplies the PaymentCards object that the presenter receives as its paymentCardsInteractor
   * argument.
   */
  private final Provider<PaymentCards> paymentCardsInteractorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RefillPayNowPresenter_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<PaymentCards> paymentCardsInteractorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.paymentCardsInteractorProvider = paymentCardsInteractorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public RefillPayNowPresenter get() {
    // The argument order must match the constructor: taltelinContext, paymentCardsInteractor, then
    // analyticsManager.
    return newInstance(taltelinContextProvider.get(), paymentCardsInteractorProvider.get(), analyticsManagerProvider.get());
  }

  public static RefillPayNowPresenter_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<PaymentCards> paymentCardsInteractorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // Only stores the providers; nothing is resolved until get is called.
    return new RefillPayNowPresenter_Factory(taltelinContextProvider, paymentCardsInteractorProvider, analyticsManagerProvider);
  }

  public static RefillPayNowPresenter newInstance(TaltelinContext taltelinContext,
      PaymentCards paymentCardsInteractor, AnalyticsManager analyticsManager) {
    return new RefillPayNowPresenter(taltelinContext, paymentCardsInteractor, analyticsManager);
  }
}
