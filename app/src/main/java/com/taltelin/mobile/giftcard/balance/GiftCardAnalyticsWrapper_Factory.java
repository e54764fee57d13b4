/*
 * Creates GiftCardAnalyticsWrapper objects from an application Context and a Telemeter, each taken
 * from its provider when get() runs. create() wraps the providers once, and newInstance() is the
 * plain constructor call that both paths share.
 */
package com.taltelin.mobile.giftcard.balance;

import android.content.Context;

import com.taltelin.bedrock.telemetry.Telemeter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GiftCardAnalyticsWrapper_Factory implements Factory<GiftCardAnalyticsWrapper> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<Telemeter> telemeterProvider;

  public GiftCardAnalyticsWrapper_Factory(Provider<Context> applicationContextProvider,
      Provider<Telemeter> telemeterProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.telemeterProvider = telemeterProvider;
  }

  @Override
  public GiftCardAnalyticsWrapper get() {
    // No caching happens here: every get() call constructs a new wrapper, so any sharing comes
    // from the binding's scope.
    return newInstance(applicationContextProvider.get(), telemeterProvider.get());
  }

  public static GiftCardAnalyticsWrapper_Factory create(
      Provider<Context> applicationContextProvider, Provider<Telemeter> telemeterProvider) {
    return new GiftCardAnalyticsWrapper_Factory(applicationContextProvider, telemeterProvider);
  }

  public static GiftCardAnalyticsWrapper newInstance(Context applicationContext,
      Telemeter telemeter) {
    return new GiftCardAnalyticsWrapper(applicationContext, telemeter);
  }
}
