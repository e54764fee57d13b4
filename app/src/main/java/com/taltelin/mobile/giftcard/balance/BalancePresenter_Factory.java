/*
 * Builds BalancePresenter instances for Dagger from three providers: gift card data, the gift-card
 * analytics wrapper and the app-wide AnalyticsManager. get() resolves all three providers each
 * time and passes them to newInstance, which callers can also use directly when they already hold
 * the dependencies.
 */
package com.taltelin.mobile.giftcard.balance;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BalancePresenter_Factory implements Factory<BalancePresenter> {
  private final Provider<GiftCards> giftCardsProvider;

  private final Provider<GiftCardAnalyticsWrapper> giftCardAnalyticsWrapperProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public BalancePresenter_Factory(Provider<GiftCards> giftCardsProvider,
      Provider<GiftCardAnalyticsWrapper> giftCardAnalyticsWrapperProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.giftCardsProvider = giftCardsProvider;
    this.giftCardAnalyticsWrapperProvider = giftCardAnalyticsWrapperProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public BalancePresenter get() {
    // Providers are called in constructor-argument order, and each get() yields a new presenter
    // because no instance is cached here.
    return newInstance(giftCardsProvider.get(), giftCardAnalyticsWrapperProvider.get(), analyticsManagerProvider.get());
  }

  public static BalancePresenter_Factory create(Provider<GiftCards> giftCardsProvider,
      Provider<GiftCardAnalyticsWrapper> giftCardAnalyticsWrapperProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new BalancePresenter_Factory(giftCardsProvider, giftCardAnalyticsWrapperProvider, analyticsManagerProvider);
  }

  /**
   * Argument order must match the BalancePresenter constructor, so changing that constructor means
   * changing this call.
   */
  public static BalancePresenter newInstance(GiftCards giftCards,
      GiftCardAnalyticsWrapper giftCardAnalyticsWrapper, AnalyticsManager analyticsManager) {
    return new BalancePresenter(giftCards, giftCardAnalyticsWrapper, analyticsManager);
  }
}
