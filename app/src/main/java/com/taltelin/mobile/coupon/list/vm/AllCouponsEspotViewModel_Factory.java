/*
 * Creates AllCouponsEspotViewModel instances from providers of the espot coupon repository, the
 * user-modality manager and a telemeter. get resolves each provider and passes the results through
 * newInstance into the view-model constructor. create builds the factory from providers, and
 * newInstance builds a view model from values a caller already holds.
 */
package com.taltelin.mobile.coupon.list.vm;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.coupon.espot.repo.CouponEspotRepository;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AllCouponsEspotViewModel_Factory implements Factory<AllCouponsEspotViewModel> {
  private final Provider<CouponEspotRepository> couponEspotRepositoryProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<Telemeter> telemeterProvider;

  public AllCouponsEspotViewModel_Factory(
      Provider<CouponEspotRepository> couponEspotRepositoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<Telemeter> telemeterProvider) {
    this.couponEspotRepositoryProvider = couponEspotRepositoryProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.telemeterProvider = telemeterProvider;
  }

  @Override
  public AllCouponsEspotViewModel get() {
    // Returns a new view model on every call. This factory keeps no instance, so any reuse of a
    // view model must happen in the caller.
    return newInstance(couponEspotRepositoryProvider.get(), userModalityManagerProvider.get(), telemeterProvider.get());
  }

  public static AllCouponsEspotViewModel_Factory create(
      Provider<CouponEspotRepository> couponEspotRepositoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<Telemeter> telemeterProvider) {
    return new AllCouponsEspotViewModel_Factory(couponEspotRepositoryProvider, userModalityManagerProvider, telemeterProvider);
  }

  public static AllCouponsEspotViewModel newInstance(CouponEspotRepository couponEspotRepository,
      UserModalityManager userModalityManager, Telemeter telemeter) {
    return new AllCouponsEspotViewModel(couponEspotRepository, userModalityManager, telemeter);
  }
}
