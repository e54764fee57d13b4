/*
 * Builds CashBackCashOutViewModel objects for the Dagger graph. The graph creates the factory once
 * from three providers, and each get call reads every provider and passes the values to
 * newInstance, which calls the view model constructor.
 */
package com.taltelin.mobile.coupon.cashback.savings.vm;

import android.content.Context;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.savings.cashout.CashOutRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CashBackCashOutViewModel_Factory implements Factory<CashBackCashOutViewModel> {
  private final Provider<CashOutRepo> cashOutRepoProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<Context> contextProvider;

  public CashBackCashOutViewModel_Factory(Provider<CashOutRepo> cashOutRepoProvider,
      Provider<Telemeter> telemeterProvider, Provider<Context> contextProvider) {
    this.cashOutRepoProvider = cashOutRepoProvider;
    this.telemeterProvider = telemeterProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CashBackCashOutViewModel get() {
    // The providers are read on every call, not in the constructor, so each view model gets
    // whatever they return at that moment.
    return newInstance(cashOutRepoProvider.get(), telemeterProvider.get(), contextProvider.get());
  }

  public static CashBackCashOutViewModel_Factory create(
      Provider<CashOutRepo> cashOutRepoProvider, Provider<Telemeter> telemeterProvider,
      Provider<Context> contextProvider) {
    return new CashBackCashOutViewModel_Factory(cashOutRepoProvider, telemeterProvider, contextProvider);
  }

  /**
   * This is the only place that calls the constructor.
   */
  public static CashBackCashOutViewModel newInstance(CashOutRepo cashOutRepo, Telemeter telemeter,
      Context context) {
    return new CashBackCashOutViewModel(cashOutRepo, telemeter, context);
  }
}
