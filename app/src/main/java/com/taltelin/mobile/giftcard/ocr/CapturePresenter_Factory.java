/*
 * Builds CapturePresenter instances for Dagger, supplying their single constructor argument, a
 * GiftCardAnalyticsWrapper, from the stored provider.
 */
package com.taltelin.mobile.giftcard.ocr;

import com.taltelin.mobile.giftcard.balance.GiftCardAnalyticsWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CapturePresenter_Factory implements Factory<CapturePresenter> {
  private final Provider<GiftCardAnalyticsWrapper> giftCardAnalyticsWrapperProvider;

  public CapturePresenter_Factory(
      Provider<GiftCardAnalyticsWrapper> giftCardAnalyticsWrapperProvider) {
    this.giftCardAnalyticsWrapperProvider = giftCardAnalyticsWrapperProvider;
  }

  @Override
  public CapturePresenter get() {
    // Each call asks the provider for a wrapper and builds a new presenter through newInstance, so
    // the factory keeps no presenter between calls.
    return newInstance(giftCardAnalyticsWrapperProvider.get());
  }

  public static CapturePresenter_Factory create(
      Provider<GiftCardAnalyticsWrapper> giftCardAnalyticsWrapperProvider) {
    return new CapturePresenter_Factory(giftCardAnalyticsWrapperProvider);
  }

  // Lets a caller that already holds a wrapper build a presenter without a factory.
  public static CapturePresenter newInstance(GiftCardAnalyticsWrapper giftCardAnalyticsWrapper) {
    return new CapturePresenter(giftCardAnalyticsWrapper);
  }
}
