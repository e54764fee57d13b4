/*
 * Sets the errorMessenger and analyticsManager fields on an RxCartSummaryPresenter that has
 * already been constructed. injectMembers pulls one value from each provider. The two static
 * setters can be called without an instance of this class, as RxCartSummaryPresenter_Factory does
 * right after construction.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.cart;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsmanager.ErrorMessenger;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RxCartSummaryPresenter_MembersInjector implements MembersInjector<RxCartSummaryPresenter> {
  private final Provider<ErrorMessenger> errorMessengerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RxCartSummaryPresenter_MembersInjector(
      Provider<ErrorMessenger> errorMessengerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.errorMessengerProvider = errorMessengerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<RxCartSummaryPresenter> create(
      Provider<ErrorMessenger> errorMessengerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RxCartSummaryPresenter_MembersInjector(errorMessengerProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(RxCartSummaryPresenter instance) {
    // The error messenger goes first, then the analytics manager. Neither setter depends on the
    // other, so the order only decides which provider is asked first.
    injectErrorMessenger(instance, errorMessengerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.ui.cart.RxCartSummaryPresenter.errorMessenger")
  public static void injectErrorMessenger(RxCartSummaryPresenter instance,
      ErrorMessenger errorMessenger) {
    // Plain field assignment with no null check, so a null from the provider is stored as is.
    instance.errorMessenger = errorMessenger;
  }

  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.ui.cart.RxCartSummaryPresenter.analyticsManager")
  public static void injectAnalyticsManager(RxCartSummaryPresenter instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
