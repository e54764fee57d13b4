/*
 * Builds HomeCouponCarouselViewModel objects for dependency injection from sixteen providers, one
 * per constructor argument. The constructor, or the static create that wraps it, only stores the
 * providers without calling them. get resolves all of them in field order and passes the sixteen
 * values to newInstance, which calls the view model constructor with the same order. Every get
 * yields a new view model; whether its dependencies are shared between view models depends only on
 * the providers passed in.
 */
package com.taltelin.mobile.digitalcoupons.ui.viewmodels;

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

public final class HomeCouponCarouselViewModel_Factory
    implements Factory<HomeCouponCarouselViewModel> {
  /**
   * Two different repository types are injected: CouponRepo from the digitalcoupons package here
   * and CouponRepository from the couponsreformation package next, each through its own provider.
   */
  private final Provider<CouponRepo> couponRepoProvider;

  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<CouponUpcInteractor> couponUpcInteractorProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<CouponQualifyingProductInteractor>
      couponQualifyingProductInteractorProvider;

  private final Provider<CouponNavigationInteractor> couponNavigationInteractorProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<CouponUpdateObserver> couponUpdateObserverProvider;

  private final Provider<Toggles> togglesProvider;

  /**
   * Whatever Context this provider yields is handed to the view model unchanged; the factory does
   * not check which kind of Context it is.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<CouponPreferences> couponPreferencesProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<AnalyticHolder> analyticHolderProvider;

  private final Provider<ProductCarouselInteractor> productCarouselInteractorProvider;

  /**
   * Stores each provider exactly as given, with no null checks, so a null provider only shows up
   * as a NullPointerException once get is called.
   */
  public HomeCouponCarouselViewModel_Factory(Provider<CouponRepo> couponRepoProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<CouponUpcInteractor> couponUpcInteractorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider,
      Provider<CouponNavigationInteractor> couponNavigationInteractorProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<CouponUpdateObserver> couponUpdateObserverProvider, Provider<Toggles> togglesProvider,
      Provider<Context> applicationContextProvider, Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CouponPreferences> couponPreferencesProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<Telemeter> telemeterProvider, Provider<AnalyticHolder> analyticHolderProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    // The fields are final and set once here, so a factory keeps the same sixteen providers for
    // its whole life.
    this.couponRepoProvider = couponRepoProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.couponUpcInteractorProvider = couponUpcInteractorProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.couponQualifyingProductInteractorProvider = couponQualifyingProductInteractorProvider;
    this.couponNavigationInteractorProvider = couponNavigationInteractorProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.couponUpdateObserverProvider = couponUpdateObserverProvider;
    this.togglesProvider = togglesProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.taltelinBannerProvider = taltelinBannerProvider;
    this.couponPreferencesProvider = couponPreferencesProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
    this.telemeterProvider = telemeterProvider;
    this.analyticHolderProvider = analyticHolderProvider;
    this.productCarouselInteractorProvider = productCarouselInteractorProvider;
  }

  /**
   * Calls get on every provider each time, left to right in field order; if one of them throws,
   * the later providers are not queried and no view model is created.
   */
  @Override
  public HomeCouponCarouselViewModel get() {
    return newInstance(couponRepoProvider.get(), couponRepositoryProvider.get(),
        couponUpcInteractorProvider.get(), userModalityManagerProvider.get(),
        couponQualifyingProductInteractorProvider.get(), couponNavigationInteractorProvider.get(),
        customerProfileRepositoryProvider.get(), couponUpdateObserverProvider.get(),
        togglesProvider.get(), applicationContextProvider.get(), taltelinBannerProvider.get(),
        couponPreferencesProvider.get(), userManagerComponentProvider.get(),
        telemeterProvider.get(), analyticHolderProvider.get(),
        productCarouselInteractorProvider.get());
  }

  /**
   * Static counterpart of the constructor with the identical parameter order; it adds no caching
   * or validation of its own.
   */
  public static HomeCouponCarouselViewModel_Factory create(Provider<CouponRepo> couponRepoProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<CouponUpcInteractor> couponUpcInteractorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider,
      Provider<CouponNavigationInteractor> couponNavigationInteractorProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<CouponUpdateObserver> couponUpdateObserverProvider, Provider<Toggles> togglesProvider,
      Provider<Context> applicationContextProvider, Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CouponPreferences> couponPreferencesProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<Telemeter> telemeterProvider, Provider<AnalyticHolder> analyticHolderProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    return new HomeCouponCarouselViewModel_Factory(couponRepoProvider, couponRepositoryProvider,
        couponUpcInteractorProvider, userModalityManagerProvider,
        couponQualifyingProductInteractorProvider, couponNavigationInteractorProvider,
        customerProfileRepositoryProvider, couponUpdateObserverProvider, togglesProvider,
        applicationContextProvider, taltelinBannerProvider, couponPreferencesProvider,
        userManagerComponentProvider, telemeterProvider, analyticHolderProvider,
        productCarouselInteractorProvider);
  }

  /**
   * Builds the view model from values that are already resolved, with no providers involved; get
   * routes through here so both paths construct the view model the same way.
   */
  public static HomeCouponCarouselViewModel newInstance(CouponRepo couponRepo,
      CouponRepository couponRepository, CouponUpcInteractor couponUpcInteractor,
      UserModalityManager userModalityManager,
      CouponQualifyingProductInteractor couponQualifyingProductInteractor,
      CouponNavigationInteractor couponNavigationInteractor,
      CustomerProfileRepository customerProfileRepository,
      CouponUpdateObserver couponUpdateObserver, Toggles toggles, Context applicationContext,
      TaltelinBanner taltelinBanner, CouponPreferences couponPreferences,
      TaltelinUserManagerComponent userManagerComponent, Telemeter telemeter,
      AnalyticHolder analyticHolder, ProductCarouselInteractor productCarouselInteractor) {
    // Arguments go to the constructor in the same order as this method's parameters, and a new
    // view model is created on every call, with nothing cached in the factory.
    return new HomeCouponCarouselViewModel(couponRepo, couponRepository, couponUpcInteractor,
        userModalityManager, couponQualifyingProductInteractor, couponNavigationInteractor,
        customerProfileRepository, couponUpdateObserver, toggles, applicationContext,
        taltelinBanner, couponPreferences, userManagerComponent, telemeter, analyticHolder,
        productCarouselInteractor);
  }
}
