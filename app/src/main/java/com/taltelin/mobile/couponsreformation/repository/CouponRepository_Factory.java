/*
 * Builds CouponRepository objects for Dagger from ten providers. The constructor, or create,
 * stores one provider per dependency. Each get() call pulls one value from every provider in field
 * order and hands them to newInstance. newInstance calls the CouponRepository constructor with the
 * same ten arguments in the same order, and it can also be called directly with objects that are
 * already built. The factory holds no state beyond the providers, so every get() constructs a new
 * repository. Whether the dependencies inside it are shared depends on how their own providers
 * were bound.
 */
package com.taltelin.mobile.couponsreformation.repository;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.couponsreformation.analytics.CouponActionAnalyticsInteractor;
import com.taltelin.mobile.couponsreformation.analytics.CouponServiceAnalyticsInteractor;
import com.taltelin.mobile.couponsreformation.cache.CouponCacheInteractor;
import com.taltelin.mobile.couponsreformation.cache.CouponEspotCacheInteractor;
import com.taltelin.mobile.couponsreformation.cache.CouponSubGroupMapperInteractor;
import com.taltelin.mobile.couponsreformation.interactor.CouponAddInteractor;
import com.taltelin.mobile.couponsreformation.interactor.CouponRefreshInteractor;
import com.taltelin.mobile.couponsreformation.interactor.CouponRemoveInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the graph can use it wherever a Provider<CouponRepository> is
 * needed. Nothing is cached here.
 */
public final class CouponRepository_Factory implements Factory<CouponRepository> {
  /**
   * Every dependency is held as a Provider rather than an object, so none of them is resolved
   * until get() runs.
   */
  private final Provider<CouponAddInteractor> couponAddInteractorProvider;

  private final Provider<CouponRemoveInteractor> couponRemoveInteractorProvider;

  private final Provider<CouponRefreshInteractor> couponRefreshInteractorProvider;

  private final Provider<CouponCacheInteractor> couponCacheInteractorProvider;

  /**
   * Holds the action analytics interactor. The field name leaves out "Action", but this is the
   * fifth argument passed on to the repository.
   */
  private final Provider<CouponActionAnalyticsInteractor> couponAnalyticsInteractorProvider;

  private final Provider<CouponServiceAnalyticsInteractor> couponServiceAnalyticsInteractorProvider;

  private final Provider<PendingCouponRepository> pendingCouponRepositoryProvider;

  private final Provider<CouponSubGroupMapperInteractor> couponSubGroupMapperInteractorProvider;

  private final Provider<CouponEspotCacheInteractor> couponEspotCacheInteractorProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  /**
   * Only stores the providers and calls none of them, so building this factory never builds any
   * dependency.
   */
  public CouponRepository_Factory(Provider<CouponAddInteractor> couponAddInteractorProvider,
      Provider<CouponRemoveInteractor> couponRemoveInteractorProvider,
      Provider<CouponRefreshInteractor> couponRefreshInteractorProvider,
      Provider<CouponCacheInteractor> couponCacheInteractorProvider,
      Provider<CouponActionAnalyticsInteractor> couponAnalyticsInteractorProvider,
      Provider<CouponServiceAnalyticsInteractor> couponServiceAnalyticsInteractorProvider,
      Provider<PendingCouponRepository> pendingCouponRepositoryProvider,
      Provider<CouponSubGroupMapperInteractor> couponSubGroupMapperInteractorProvider,
      Provider<CouponEspotCacheInteractor> couponEspotCacheInteractorProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.couponAddInteractorProvider = couponAddInteractorProvider;
    this.couponRemoveInteractorProvider = couponRemoveInteractorProvider;
    this.couponRefreshInteractorProvider = couponRefreshInteractorProvider;
    this.couponCacheInteractorProvider = couponCacheInteractorProvider;
    this.couponAnalyticsInteractorProvider = couponAnalyticsInteractorProvider;
    this.couponServiceAnalyticsInteractorProvider = couponServiceAnalyticsInteractorProvider;
    this.pendingCouponRepositoryProvider = pendingCouponRepositoryProvider;
    this.couponSubGroupMapperInteractorProvider = couponSubGroupMapperInteractorProvider;
    this.couponEspotCacheInteractorProvider = couponEspotCacheInteractorProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public CouponRepository get() {
    // Every provider's get() runs on each call, left to right. If any one of them throws, no
    // repository is built and the exception reaches the caller.
    return newInstance(couponAddInteractorProvider.get(), couponRemoveInteractorProvider.get(), couponRefreshInteractorProvider.get(), couponCacheInteractorProvider.get(), couponAnalyticsInteractorProvider.get(), couponServiceAnalyticsInteractorProvider.get(), pendingCouponRepositoryProvider.get(), couponSubGroupMapperInteractorProvider.get(), couponEspotCacheInteractorProvider.get(), taltelinContextProvider.get());
  }

  /**
   * Static equivalent of the constructor. It takes the same ten providers in the same order.
   */
  public static CouponRepository_Factory create(
      Provider<CouponAddInteractor> couponAddInteractorProvider,
      Provider<CouponRemoveInteractor> couponRemoveInteractorProvider,
      Provider<CouponRefreshInteractor> couponRefreshInteractorProvider,
      Provider<CouponCacheInteractor> couponCacheInteractorProvider,
      Provider<CouponActionAnalyticsInteractor> couponAnalyticsInteractorProvider,
      Provider<CouponServiceAnalyticsInteractor> couponServiceAnalyticsInteractorProvider,
      Provider<PendingCouponRepository> pendingCouponRepositoryProvider,
      Provider<CouponSubGroupMapperInteractor> couponSubGroupMapperInteractorProvider,
      Provider<CouponEspotCacheInteractor> couponEspotCacheInteractorProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new CouponRepository_Factory(couponAddInteractorProvider, couponRemoveInteractorProvider, couponRefreshInteractorProvider, couponCacheInteractorProvider, couponAnalyticsInteractorProvider, couponServiceAnalyticsInteractorProvider, pendingCouponRepositoryProvider, couponSubGroupMapperInteractorProvider, couponEspotCacheInteractorProvider, taltelinContextProvider);
  }

  /**
   * Builds a repository from objects that are already resolved, with no provider lookups. The
   * argument order must match the CouponRepository constructor, and every parameter type here is
   * distinct.
   */
  public static CouponRepository newInstance(CouponAddInteractor couponAddInteractor,
      CouponRemoveInteractor couponRemoveInteractor,
      CouponRefreshInteractor couponRefreshInteractor,
      CouponCacheInteractor couponCacheInteractor,
      CouponActionAnalyticsInteractor couponAnalyticsInteractor,
      CouponServiceAnalyticsInteractor couponServiceAnalyticsInteractor,
      PendingCouponRepository pendingCouponRepository,
      CouponSubGroupMapperInteractor couponSubGroupMapperInteractor,
      CouponEspotCacheInteractor couponEspotCacheInteractor, TaltelinContext taltelinContext) {
    return new CouponRepository(couponAddInteractor, couponRemoveInteractor, couponRefreshInteractor, couponCacheInteractor, couponAnalyticsInteractor, couponServiceAnalyticsInteractor, pendingCouponRepository, couponSubGroupMapperInteractor, couponEspotCacheInteractor, taltelinContext);
  }
}
