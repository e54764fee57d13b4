/*
 * Builds CouponLoadJob objects from four injected dependencies: the pending coupon DAO, the coupon
 * web service adapter, the coupon repository and the banner. The factory only stores providers.
 * get resolves all four at call time, in that order, and passes them to newInstance. newInstance
 * calls the job's package-private constructor, which works because the factory is in the same
 * package.
 */
package com.taltelin.mobile.androidjob.jobs;

import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.couponsreformation.database.PendingCouponDao;
import com.taltelin.mobile.couponsreformation.repository.CouponRepository;
import com.taltelin.mobile.digitalcoupons.service.ws.CouponWebServiceAdapter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CouponLoadJob_Factory implements Factory<CouponLoadJob> {
  private final Provider<PendingCouponDao> pendingCouponDaoProvider;

  private final Provider<CouponWebServiceAdapter> webServiceAdapterProvider;

  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  public CouponLoadJob_Factory(Provider<PendingCouponDao> pendingCouponDaoProvider,
      Provider<CouponWebServiceAdapter> webServiceAdapterProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<TaltelinBanner> taltelinBannerProvider) {
    this.pendingCouponDaoProvider = pendingCouponDaoProvider;
    this.webServiceAdapterProvider = webServiceAdapterProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
  }

  @Override
  public CouponLoadJob get() {
    // Each call builds a new job, so state such as the authFailure flag is never shared between
    // jobs this factory makes.
    return newInstance(pendingCouponDaoProvider.get(), webServiceAdapterProvider.get(), couponRepositoryProvider.get(), taltelinBannerProvider.get());
  }

  // Returns a new factory on each call, unlike EventService_Factory, whose create hands back one
  // shared instance.
  public static CouponLoadJob_Factory create(
      Provider<PendingCouponDao> pendingCouponDaoProvider,
      Provider<CouponWebServiceAdapter> webServiceAdapterProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<TaltelinBanner> taltelinBannerProvider) {
    return new CouponLoadJob_Factory(pendingCouponDaoProvider, webServiceAdapterProvider, couponRepositoryProvider, taltelinBannerProvider);
  }

  public static CouponLoadJob newInstance(PendingCouponDao pendingCouponDao,
      CouponWebServiceAdapter webServiceAdapter, CouponRepository couponRepository,
      TaltelinBanner taltelinBanner) {
    return new CouponLoadJob(pendingCouponDao, webServiceAdapter, couponRepository, taltelinBanner);
  }
}
