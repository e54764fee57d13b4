/*
 * Builds a CouponPreferences from a preferences manager and a Gson instance. The get method
 * resolves both providers and passes the values to newInstance, which calls the constructor.
 * Callers can go through the providers or, when they already hold both values, call newInstance
 * directly.
 */
package com.taltelin.mobile.coupon.common.util;

import com.google.gson.Gson;
import com.taltelin.mobile.context.TaltelinPreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponPreferences_Factory implements Factory<CouponPreferences> {
  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  private final Provider<Gson> gsonProvider;

  public CouponPreferences_Factory(Provider<TaltelinPreferencesManager> preferencesManagerProvider,
      Provider<Gson> gsonProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CouponPreferences get() {
    // Each get call resolves both providers again, so unless the binding is scoped, every call
    // returns a new CouponPreferences.
    return newInstance(preferencesManagerProvider.get(), gsonProvider.get());
  }

  public static CouponPreferences_Factory create(
      Provider<TaltelinPreferencesManager> preferencesManagerProvider, Provider<Gson> gsonProvider) {
    return new CouponPreferences_Factory(preferencesManagerProvider, gsonProvider);
  }

  /**
   * This method takes values that are already resolved, so it does no provider lookup and needs no
   * factory instance.
   */
  public static CouponPreferences newInstance(TaltelinPreferencesManager preferencesManager,
      Gson gson) {
    return new CouponPreferences(preferencesManager, gson);
  }
}
