/*
 * Builds CouponEspotRepository instances from seven providers: the coupon database, its espot DAO,
 * the remote API, the application Context, and the configuration, user-manager and preferences
 * components. The factory keeps one provider for each constructor argument. get asks each provider
 * for a value and passes the values to newInstance, which calls the repository constructor
 * directly. create is the static way to build the factory from providers, and newInstance builds a
 * repository from values a caller already holds.
 */
package com.taltelin.mobile.coupon.espot.repo;

import android.content.Context;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.coupon.db.CouponDatabase;
import com.taltelin.mobile.coupon.espot.api.CouponEspotApi;
import com.taltelin.mobile.coupon.espot.db.CouponEspotDao;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The factory has no state beyond the seven providers and caches nothing, so one factory can serve
 * any number of get calls.
 */
public final class CouponEspotRepository_Factory implements Factory<CouponEspotRepository> {
  private final Provider<CouponDatabase> couponDatabaseProvider;

  private final Provider<CouponEspotDao> couponEspotDaoProvider;

  private final Provider<CouponEspotApi> couponEspotApiProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  /**
   * The constructor only stores the references and never calls a provider, so no dependency value
   * is resolved until get runs.
   */
  public CouponEspotRepository_Factory(Provider<CouponDatabase> couponDatabaseProvider,
      Provider<CouponEspotDao> couponEspotDaoProvider,
      Provider<CouponEspotApi> couponEspotApiProvider,
      Provider<Context> applicationContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    this.couponDatabaseProvider = couponDatabaseProvider;
    this.couponEspotDaoProvider = couponEspotDaoProvider;
    this.couponEspotApiProvider = couponEspotApiProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public CouponEspotRepository get() {
    // Each call asks every provider for a value, left to right in constructor order, and builds a
    // new repository. Whether two repositories share a database or DAO depends on how each
    // provider was bound, not on this factory.
    return newInstance(couponDatabaseProvider.get(), couponEspotDaoProvider.get(), couponEspotApiProvider.get(), applicationContextProvider.get(), configurationComponentProvider.get(), userManagerComponentProvider.get(), preferencesManagerProvider.get());
  }

  public static CouponEspotRepository_Factory create(
      Provider<CouponDatabase> couponDatabaseProvider,
      Provider<CouponEspotDao> couponEspotDaoProvider,
      Provider<CouponEspotApi> couponEspotApiProvider,
      Provider<Context> applicationContextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    return new CouponEspotRepository_Factory(couponDatabaseProvider, couponEspotDaoProvider, couponEspotApiProvider, applicationContextProvider, configurationComponentProvider, userManagerComponentProvider, preferencesManagerProvider);
  }

  /**
   * The argument order must match the CouponEspotRepository constructor. All seven parameter types
   * differ, so a reordering fails to compile instead of silently swapping values.
   */
  public static CouponEspotRepository newInstance(CouponDatabase couponDatabase,
      CouponEspotDao couponEspotDao, CouponEspotApi couponEspotApi, Context applicationContext,
      ConfigurationComponent configurationComponent,
      TaltelinUserManagerComponent userManagerComponent,
      TaltelinPreferencesManager preferencesManager) {
    return new CouponEspotRepository(couponDatabase, couponEspotDao, couponEspotApi, applicationContext, configurationComponent, userManagerComponent, preferencesManager);
  }
}
