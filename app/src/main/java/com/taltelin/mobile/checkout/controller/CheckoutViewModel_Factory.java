/*
 * Wires the five collaborators of CheckoutViewModel: the checkout, the CheckoutHost, a Context,
 * the user modality manager and the sync timer manager. get() pulls each one from its provider in
 * constructor order and returns a new view model. Only the providers themselves are kept between
 * calls.
 */
package com.taltelin.mobile.checkout.controller;

import android.content.Context;

import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.util.syncmanager.SyncTimerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutViewModel_Factory implements Factory<CheckoutViewModel> {
  /**
   * Providers are held instead of values so that resolution waits until get() is called.
   */
  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<CheckoutHost> checkoutHostProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<SyncTimerManager> syncTimerManagerProvider;

  public CheckoutViewModel_Factory(Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CheckoutHost> checkoutHostProvider, Provider<Context> contextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<SyncTimerManager> syncTimerManagerProvider) {
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.checkoutHostProvider = checkoutHostProvider;
    this.contextProvider = contextProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.syncTimerManagerProvider = syncTimerManagerProvider;
  }

  @Override
  public CheckoutViewModel get() {
    // Each call asks all five providers again, so whether the view model shares a CheckoutHost or
    // ClickListCheckout with other objects depends only on how those providers are scoped.
    return newInstance(clickListCheckoutProvider.get(), checkoutHostProvider.get(), contextProvider.get(), userModalityManagerProvider.get(), syncTimerManagerProvider.get());
  }

  public static CheckoutViewModel_Factory create(
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CheckoutHost> checkoutHostProvider, Provider<Context> contextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<SyncTimerManager> syncTimerManagerProvider) {
    return new CheckoutViewModel_Factory(clickListCheckoutProvider, checkoutHostProvider, contextProvider, userModalityManagerProvider, syncTimerManagerProvider);
  }

  /**
   * Builds the view model directly from resolved values, so other wiring or tests can skip the
   * providers.
   */
  public static CheckoutViewModel newInstance(ClickListCheckout clickListCheckout,
      CheckoutHost checkoutHost, Context context, UserModalityManager userModalityManager,
      SyncTimerManager syncTimerManager) {
    return new CheckoutViewModel(clickListCheckout, checkoutHost, context, userModalityManager, syncTimerManager);
  }
}
