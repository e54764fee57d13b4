/*
 * Builds AllCashBackDealsListViewModel objects from sixteen Providers supplied once at
 * construction. A caller obtains the factory through create or the constructor and then calls get
 * whenever a view model is needed. get pulls a value from every Provider and passes them to
 * newInstance, which is the only place the view model constructor is called. newInstance can also
 * be called directly with ready objects, without any Provider. Apart from its final Provider
 * references the factory holds no state, and nothing it builds is cached.
 */
package com.taltelin.mobile.coupon.cashback.tab.vm;

import android.content.Context;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder;
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.coupon.common.util.CouponPreferences;
import com.taltelin.mobile.coupon.common.util.CouponUpdateObserver;
import com.taltelin.mobile.coupon.list.interactor.CouponNavigationInteractor;
import com.taltelin.mobile.coupon.list.interactor.CouponQualifyingProductInteractor;
import com.taltelin.mobile.couponsreformation.interactor.CouponUpcInteractor;
import com.taltelin.mobile.couponsreformation.repository.CouponRepository;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.toggle.Toggles;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * dagger's Factory extends Provider, so this object can be used wherever a
 * Provider<AllCashBackDealsListViewModel> is expected.
 */
public final class AllCashBackDealsListViewModel_Factory implements Factory<AllCashBackDealsListViewModel> {
  /**
   * Each Provider field is final and set once in the constructor. The sixteen fields match the
   * view model constructor's parameters one to one, in the same order.
   */
  private final Provider<CouponRepo> couponRepoProvider;

  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<CouponUpcInteractor> couponUpcInteractorProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider;

  private final Provider<CouponNavigationInteractor> couponNavigationInteractorProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<CouponUpdateObserver> couponUpdateObserverProvider;

  private final Provider<Toggles> togglesProvider;

  /**
   * A plain Context is stored here. The factory does not check which kind of Context the Provider
   * returns, so the view model receives whatever is bound for it.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<CouponPreferences> couponPreferencesProvider;

  private final Provider<AnalyticHolder> analyticHolderProvider;

  private final Provider<ProductCarouselInteractor> productCarouselInteractorProvider;

  /**
   * The Providers are stored without being called, so no dependency is built until get runs. A
   * null Provider is kept as is and fails with a NullPointerException only when get dereferences
   * it.
   */
  public AllCashBackDealsListViewModel_Factory(Provider<CouponRepo> couponRepoProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<CouponUpcInteractor> couponUpcInteractorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider,
      Provider<CouponNavigationInteractor> couponNavigationInteractorProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<Telemeter> telemeterProvider,
      Provider<CouponUpdateObserver> couponUpdateObserverProvider, Provider<Toggles> togglesProvider,
      Provider<Context> applicationContextProvider, Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CouponPreferences> couponPreferencesProvider,
      Provider<AnalyticHolder> analyticHolderProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    this.couponRepoProvider = couponRepoProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.couponUpcInteractorProvider = couponUpcInteractorProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.couponQualifyingProductInteractorProvider = couponQualifyingProductInteractorProvider;
    this.couponNavigationInteractorProvider = couponNavigationInteractorProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.telemeterProvider = telemeterProvider;
    this.couponUpdateObserverProvider = couponUpdateObserverProvider;
    this.togglesProvider = togglesProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.couponPreferencesProvider = couponPreferencesProvider;
    this.analyticHolderProvider = analyticHolderProvider;
    this.productCarouselInteractorProvider = productCarouselInteractorProvider;
  }

  @Override
  public AllCashBackDealsListViewModel get() {
    // Java evaluates arguments left to right, so the Providers are asked in field order. If one
    // throws, the earlier ones have already produced values and no view model is built. Every call
    // asks every Provider afresh. For example, if togglesProvider always returns one Toggles but
    // couponRepoProvider makes a new CouponRepo each time, two get calls yield two view models
    // that share the Toggles but not the CouponRepo.
    return newInstance(couponRepoProvider.get(), couponRepositoryProvider.get(), couponUpcInteractorProvider.get(), userModalityManagerProvider.get(), couponQualifyingProductInteractorProvider.get(), couponNavigationInteractorProvider.get(), userManagerComponentProvider.get(), customerProfileRepositoryProvider.get(), telemeterProvider.get(), couponUpdateObserverProvider.get(), togglesProvider.get(), applicationContextProvider.get(), taltelinBannerProvider.get(), couponPreferencesProvider.get(), analyticHolderProvider.get(), productCarouselInteractorProvider.get());
  }

  /**
   * Same effect as the constructor. Each call returns a new factory, and nothing is reused between
   * calls.
   */
  public static AllCashBackDealsListViewModel_Factory create(
      Provider<CouponRepo> couponRepoProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<CouponUpcInteractor> couponUpcInteractorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider,
      Provider<CouponNavigationInteractor> couponNavigationInteractorProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<Telemeter> telemeterProvider,
      Provider<CouponUpdateObserver> couponUpdateObserverProvider, Provider<Toggles> togglesProvider,
      Provider<Context> applicationContextProvider, Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CouponPreferences> couponPreferencesProvider,
      Provider<AnalyticHolder> analyticHolderProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    return new AllCashBackDealsListViewModel_Factory(couponRepoProvider, couponRepositoryProvider, couponUpcInteractorProvider, userModalityManagerProvider, couponQualifyingProductInteractorProvider, couponNavigationInteractorProvider, userManagerComponentProvider, customerProfileRepositoryProvider, telemeterProvider, couponUpdateObserverProvider, togglesProvider, applicationContextProvider, taltelinBannerProvider, couponPreferencesProvider, analyticHolderProvider, productCarouselInteractorProvider);
  }

  /**
   * Takes already-built dependencies instead of Providers, so a caller can construct the view
   * model without a Provider graph. Because get also goes through here, both paths share a single
   * constructor call.
   */
  public static AllCashBackDealsListViewModel newInstance(CouponRepo couponRepo,
      CouponRepository couponRepository, CouponUpcInteractor couponUpcInteractor,
      UserModalityManager userModalityManager,
      CouponQualifyingProductInteractor couponQualifyingProductInteractor,
      CouponNavigationInteractor couponNavigationInteractor,
      TaltelinUserManagerComponent userManagerComponent,
      CustomerProfileRepository customerProfileRepository, Telemeter telemeter,
      CouponUpdateObserver couponUpdateObserver, Toggles toggles, Context applicationContext,
      TaltelinBanner taltelinBanner, CouponPreferences couponPreferences, AnalyticHolder analyticHolder,
      ProductCarouselInteractor productCarouselInteractor) {
    // Arguments are passed by position. If the view model constructor's parameter list changes,
    // this call, get, create and the fields must all follow the same order; a mismatch stops
    // compilation only where the types differ.
    return new AllCashBackDealsListViewModel(couponRepo, couponRepository, couponUpcInteractor, userModalityManager, couponQualifyingProductInteractor, couponNavigationInteractor, userManagerComponent, customerProfileRepository, telemeter, couponUpdateObserver, toggles, applicationContext, taltelinBanner, couponPreferences, analyticHolder, productCarouselInteractor);
  }
}
