/*
 * Builds CouponRefreshAction objects for dependency injection by holding a provider for each of
 * the three constructor arguments. get() reads each provider and passes the values to newInstance,
 * which calls the constructor. create() is a static way to build the factory from the same three
 * providers.
 */
package com.taltelin.mobile.coupon;

import android.content.Context;

import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.service.FakeHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponRefreshAction_Factory implements Factory<CouponRefreshAction> {
  private final Provider<Context> contextProvider;

  private final Provider<FakeHandler> handlerProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  public CouponRefreshAction_Factory(Provider<Context> contextProvider,
      Provider<FakeHandler> handlerProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    this.contextProvider = contextProvider;
    this.handlerProvider = handlerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public CouponRefreshAction get() {
    // Reads all three providers on every call in constructor order (context, handler, preferences)
    // and returns a new action each time; nothing is cached here.
    return newInstance(contextProvider.get(), handlerProvider.get(), preferencesManagerProvider.get());
  }

  public static CouponRefreshAction_Factory create(Provider<Context> contextProvider,
      Provider<FakeHandler> handlerProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    return new CouponRefreshAction_Factory(contextProvider, handlerProvider, preferencesManagerProvider);
  }

  /**
   * Builds an action straight from ready values without providers, for example in tests.
   */
  public static CouponRefreshAction newInstance(Context context, FakeHandler handler,
      TaltelinPreferencesManager preferencesManager) {
    return new CouponRefreshAction(context, handler, preferencesManager);
  }
}
