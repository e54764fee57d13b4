/*
 * Builds CouponBrowseCategoryViewModel instances from six dependencies: the browse category repo,
 * the user manager component, the coupon update observer, telemetry, the coupon repository and a
 * network monitor. One Provider per dependency is stored at construction. get resolves them all
 * and passes the results to newInstance, so each get call produces a new view model.
 */
package com.taltelin.mobile.coupon.browse.vm;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.components.network_notification.NetworkMonitor;
import com.taltelin.mobile.coupon.browse.BrowseCategoryRepo;
import com.taltelin.mobile.coupon.common.util.CouponUpdateObserver;
import com.taltelin.mobile.couponsreformation.repository.CouponRepository;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the graph can use it anywhere a Provider of this view model is
 * needed.
 */
public final class CouponBrowseCategoryViewModel_Factory implements Factory<CouponBrowseCategoryViewModel> {
  /**
   * Held as Providers so that each view model built by get receives whatever instances these
   * Providers return at that moment.
   */
  private final Provider<BrowseCategoryRepo> browseCategoryRepoProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<CouponUpdateObserver> couponUpdateObserverProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  /**
   * Only stores the Providers. No dependency is resolved until get runs.
   */
  public CouponBrowseCategoryViewModel_Factory(
      Provider<BrowseCategoryRepo> browseCategoryRepoProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<CouponUpdateObserver> couponUpdateObserverProvider,
      Provider<Telemeter> telemeterProvider, Provider<CouponRepository> couponRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.browseCategoryRepoProvider = browseCategoryRepoProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.couponUpdateObserverProvider = couponUpdateObserverProvider;
    this.telemeterProvider = telemeterProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  /**
   * Arguments are evaluated left to right. If one Provider throws, the ones after it are not
   * called and no view model is built.
   */
  @Override
  public CouponBrowseCategoryViewModel get() {
    return newInstance(browseCategoryRepoProvider.get(), userManagerComponentProvider.get(), couponUpdateObserverProvider.get(), telemeterProvider.get(), couponRepositoryProvider.get(), networkMonitorProvider.get());
  }

  /**
   * Static alternative to the constructor that returns a new factory holding the same six
   * Providers in order.
   */
  public static CouponBrowseCategoryViewModel_Factory create(
      Provider<BrowseCategoryRepo> browseCategoryRepoProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<CouponUpdateObserver> couponUpdateObserverProvider,
      Provider<Telemeter> telemeterProvider, Provider<CouponRepository> couponRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new CouponBrowseCategoryViewModel_Factory(browseCategoryRepoProvider, userManagerComponentProvider, couponUpdateObserverProvider, telemeterProvider, couponRepositoryProvider, networkMonitorProvider);
  }

  /**
   * The argument order must match the CouponBrowseCategoryViewModel constructor. A change to that
   * constructor also requires changing the fields, get and create.
   */
  public static CouponBrowseCategoryViewModel newInstance(BrowseCategoryRepo browseCategoryRepo,
      TaltelinUserManagerComponent userManagerComponent, CouponUpdateObserver couponUpdateObserver,
      Telemeter telemeter, CouponRepository couponRepository, NetworkMonitor networkMonitor) {
    return new CouponBrowseCategoryViewModel(browseCategoryRepo, userManagerComponent, couponUpdateObserver, telemeter, couponRepository, networkMonitor);
  }
}
