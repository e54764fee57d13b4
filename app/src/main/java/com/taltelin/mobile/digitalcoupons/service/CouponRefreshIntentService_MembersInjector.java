/*
 * Dagger MembersInjector that fills the three @Inject fields of CouponRefreshIntentService. It
 * holds one provider per field, and injectMembers asks each for a value and assigns it straight to
 * the package-visible field. The order is coupon service, then persistor, then web service
 * adapter. Direct field assignment is why this class shares the service's package.
 */
package com.taltelin.mobile.digitalcoupons.service;

import com.taltelin.mobile.digitalcoupons.helper.CouponPersistor;
import com.taltelin.mobile.digitalcoupons.service.ws.CouponService;
import com.taltelin.mobile.digitalcoupons.service.ws.CouponWebServiceAdapter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CouponRefreshIntentService_MembersInjector implements MembersInjector<CouponRefreshIntentService> {
  private final Provider<CouponService> couponServiceProvider;

  private final Provider<CouponPersistor> couponPersistorProvider;

  private final Provider<CouponWebServiceAdapter> couponWebServiceAdapterProvider;

  // Providers are only stored here; no value is requested until injectMembers runs.
  public CouponRefreshIntentService_MembersInjector(Provider<CouponService> couponServiceProvider,
      Provider<CouponPersistor> couponPersistorProvider,
      Provider<CouponWebServiceAdapter> couponWebServiceAdapterProvider) {
    this.couponServiceProvider = couponServiceProvider;
    this.couponPersistorProvider = couponPersistorProvider;
    this.couponWebServiceAdapterProvider = couponWebServiceAdapterProvider;
  }

  public static MembersInjector<CouponRefreshIntentService> create(
      Provider<CouponService> couponServiceProvider,
      Provider<CouponPersistor> couponPersistorProvider,
      Provider<CouponWebServiceAdapter> couponWebServiceAdapterProvider) {
    return new CouponRefreshIntentService_MembersInjector(couponServiceProvider, couponPersistorProvider, couponWebServiceAdapterProvider);
  }

  @Override
  public void injectMembers(CouponRefreshIntentService instance) {
    // Providers are called in this fixed order on each injection, so any side effects of building
    // these objects happen in that order.
    injectCouponService(instance, couponServiceProvider.get());
    injectCouponPersistor(instance, couponPersistorProvider.get());
    injectCouponWebServiceAdapter(instance, couponWebServiceAdapterProvider.get());
  }

  // Each static setter writes one field and is usable alone; the annotation records which field it
  // fills.
  @InjectedFieldSignature("com.taltelin.mobile.digitalcoupons.service.CouponRefreshIntentService.couponService")
  public static void injectCouponService(CouponRefreshIntentService instance,
      CouponService couponService) {
    instance.couponService = couponService;
  }

  @InjectedFieldSignature("com.taltelin.mobile.digitalcoupons.service.CouponRefreshIntentService.couponPersistor")
  public static void injectCouponPersistor(CouponRefreshIntentService instance,
      CouponPersistor couponPersistor) {
    instance.couponPersistor = couponPersistor;
  }

  @InjectedFieldSignature("com.taltelin.mobile.digitalcoupons.service.CouponRefreshIntentService.couponWebServiceAdapter")
  public static void injectCouponWebServiceAdapter(CouponRefreshIntentService instance,
      CouponWebServiceAdapter couponWebServiceAdapter) {
    instance.couponWebServiceAdapter = couponWebServiceAdapter;
  }
}
