/*
 * Creates a CouponUpdateObserver from the application Context and the content Uri of the coupon
 * database. The create method only wraps the two providers. Each get call resolves both of them
 * and then uses newInstance, which is also the direct path for callers that already hold both
 * values.
 */
package com.taltelin.mobile.coupon.common.util;

import android.content.Context;
import android.net.Uri;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponUpdateObserver_Factory implements Factory<CouponUpdateObserver> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<Uri> couponDatabaseContentUriProvider;

  public CouponUpdateObserver_Factory(Provider<Context> applicationContextProvider,
      Provider<Uri> couponDatabaseContentUriProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.couponDatabaseContentUriProvider = couponDatabaseContentUriProvider;
  }

  @Override
  public CouponUpdateObserver get() {
    // The Context is passed first and the Uri second, to match the constructor. Both providers are
    // read again on every call, so unless the binding is scoped, each call gets a new observer.
    return newInstance(applicationContextProvider.get(), couponDatabaseContentUriProvider.get());
  }

  public static CouponUpdateObserver_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<Uri> couponDatabaseContentUriProvider) {
    return new CouponUpdateObserver_Factory(
        applicationContextProvider, couponDatabaseContentUriProvider);
  }

  public static CouponUpdateObserver newInstance(Context applicationContext,
      Uri couponDatabaseContentUri) {
    return new CouponUpdateObserver(applicationContext, couponDatabaseContentUri);
  }
}
