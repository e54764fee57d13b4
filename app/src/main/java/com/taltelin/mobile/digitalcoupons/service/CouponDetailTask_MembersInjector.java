/*
 * Dagger MembersInjector that fills the two @Inject fields of CouponDetailTask. injectMembers asks
 * each provider for a value, web service adapter first and context second, and assigns it straight
 * to the package-visible field. That direct field access is why this class lives in the same
 * package as CouponDetailTask.
 */
package com.taltelin.mobile.digitalcoupons.service;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.service.ws.CouponWebServiceAdapter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CouponDetailTask_MembersInjector implements MembersInjector<CouponDetailTask> {
  private final Provider<CouponWebServiceAdapter> couponWebServiceAdapterProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public CouponDetailTask_MembersInjector(
      Provider<CouponWebServiceAdapter> couponWebServiceAdapterProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.couponWebServiceAdapterProvider = couponWebServiceAdapterProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  public static MembersInjector<CouponDetailTask> create(
      Provider<CouponWebServiceAdapter> couponWebServiceAdapterProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new CouponDetailTask_MembersInjector(couponWebServiceAdapterProvider, taltelinContextProvider);
  }

  @Override
  public void injectMembers(CouponDetailTask instance) {
    // Each injection calls get on the providers again; whether that yields shared instances
    // depends on how they are bound.
    injectCouponWebServiceAdapter(instance, couponWebServiceAdapterProvider.get());
    injectTaltelinContext(instance, taltelinContextProvider.get());
  }

  // The static setters let one field be filled on its own; the annotation names the exact field
  // each one writes.
  @InjectedFieldSignature("com.taltelin.mobile.digitalcoupons.service.CouponDetailTask.couponWebServiceAdapter")
  public static void injectCouponWebServiceAdapter(CouponDetailTask instance,
      CouponWebServiceAdapter couponWebServiceAdapter) {
    instance.couponWebServiceAdapter = couponWebServiceAdapter;
  }

  @InjectedFieldSignature("com.taltelin.mobile.digitalcoupons.service.CouponDetailTask.taltelinContext")
  public static void injectTaltelinContext(CouponDetailTask instance, TaltelinContext taltelinContext) {
    instance.taltelinContext = taltelinContext;
  }
}
