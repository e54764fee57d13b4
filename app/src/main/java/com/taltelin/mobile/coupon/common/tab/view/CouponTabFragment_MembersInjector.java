/*
 * Fills the injectable fields of a CouponTabFragment from four providers. The first is the Android
 * injector kept on the base fragment class; the others supply a ViewModel factory, feature
 * onboarding and a coupon shipping helper. The create method or the constructor only stores the
 * providers. Each injectMembers call asks every provider for a value and hands it to a static
 * setter, which writes a package-visible field on the fragment directly.
 */
package com.taltelin.mobile.coupon.common.tab.view;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.coupon.onboarding.FeatureOnboarding;
import com.taltelin.mobile.digitalcoupons.service.CouponShipUtil;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CouponTabFragment_MembersInjector implements MembersInjector<CouponTabFragment> {
  /**
   * This provider feeds a field of the base fragment class, so that field is written by the base
   * class's injector rather than by a setter here.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<FeatureOnboarding> featureOnboardingProvider;

  private final Provider<CouponShipUtil> couponShipUtilProvider;

  public CouponTabFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FeatureOnboarding> featureOnboardingProvider,
      Provider<CouponShipUtil> couponShipUtilProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.featureOnboardingProvider = featureOnboardingProvider;
    this.couponShipUtilProvider = couponShipUtilProvider;
  }

  /**
   * The parameter order must match the constructor: androidInjector, viewModelFactory,
   * featureOnboarding, couponShipUtil.
   */
  public static MembersInjector<CouponTabFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FeatureOnboarding> featureOnboardingProvider,
      Provider<CouponShipUtil> couponShipUtilProvider) {
    return new CouponTabFragment_MembersInjector(
        androidInjectorProvider,
        viewModelFactoryProvider,
        featureOnboardingProvider,
        couponShipUtilProvider);
  }

  @Override
  public void injectMembers(CouponTabFragment instance) {
    // The providers are read only at this point and not when the injector is built, so each
    // injection gets the binding's current value. The base-class field is written before the
    // fragment's own fields.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFeatureOnboarding(instance, featureOnboardingProvider.get());
    injectCouponShipUtil(instance, couponShipUtilProvider.get());
  }

  /**
   * Each static setter can inject one field on its own. It needs the target field to be
   * non-private and reachable from this package, and the annotation names the exact field it
   * writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.coupon.common.tab.view.CouponTabFragment.viewModelFactory")
  public static void injectViewModelFactory(CouponTabFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.coupon.common.tab.view.CouponTabFragment.featureOnboarding")
  public static void injectFeatureOnboarding(CouponTabFragment instance,
      FeatureOnboarding featureOnboarding) {
    instance.featureOnboarding = featureOnboarding;
  }

  @InjectedFieldSignature("com.taltelin.mobile.coupon.common.tab.view.CouponTabFragment.couponShipUtil")
  public static void injectCouponShipUtil(CouponTabFragment instance,
      CouponShipUtil couponShipUtil) {
    instance.couponShipUtil = couponShipUtil;
  }
}
