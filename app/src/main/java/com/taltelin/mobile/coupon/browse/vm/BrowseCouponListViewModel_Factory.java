/*
 * Builds BrowseCouponListViewModel instances from sixteen dependencies: repositories for browse
 * categories, coupons and customer profiles, several coupon and carousel interactors, user and
 * modality managers, telemetry, analytics, toggles, preferences, a banner and a Context. The
 * constructor, or create, stores one Provider per dependency. get resolves every Provider and
 * hands the results to newInstance, which calls the view model constructor. Each get call builds a
 * new view model. Whether the dependencies passed into it are new or shared depends on how their
 * Providers are scoped.
 */
package com.taltelin.mobile.coupon.browse.vm;

import android.content.Context;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder;
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.coupon.browse.BrowseCategoryRepo;
import com.taltelin.mobile.coupon.common.util.CouponPreferences;
import com.taltelin.mobile.coupon.common.util.CouponUpdateObserver;
import com.taltelin.mobile.coupon.list.interactor.CouponNavigationInteractor;
import com.taltelin.mobile.coupon.list.interactor.CouponQualifyingProductInteractor;
import com.taltelin.mobile.couponsreformation.interactor.CouponUpcInteractor;
import com.taltelin.mobile.couponsreformation.repository.CouponRepository;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.toggle.Toggles;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the graph can use it anywhere a Provider of
 * BrowseCouponListViewModel is needed.
 */
public final class BrowseCouponListViewModel_Factory implements Factory<BrowseCouponListViewModel> {
  /**
   * The sixteen Provider fields match the view model's constructor parameters one for one and in
   * the same order. Nothing is resolved until get runs.
   */
  private final Provider<BrowseCategoryRepo> browseCategoryRepoProvider;

  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<CouponUpcInteractor> couponUpcInteractorProvider;

  private final Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider;

  private final Provider<CouponNavigationInteractor> couponNavigationInteractorProvider;

  /**
   * Resolved again on every get call, so a view model receives whatever instance this Provider
   * returns at that moment.
   */
  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<CouponUpdateObserver> couponUpdateObserverProvider;

  private final Provider<Toggles> togglesProvider;

  /**
   * Typed as plain Context, so the Context that reaches the view model is whatever the binding
   * behind this Provider supplies.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<CouponPreferences> couponPreferencesProvider;

  private final Provider<AnalyticHolder> analyticHolderProvider;

  private final Provider<ProductCarouselInteractor> productCarouselInteractorProvider;

  /**
   * Only stores the Providers and calls none of them, so building the factory never resolves a
   * dependency. A Provider whose binding would fail is not reached until get runs.
   */
  public BrowseCouponListViewModel_Factory(Provider<BrowseCategoryRepo> browseCategoryRepoProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CouponUpcInteractor> couponUpcInteractorProvider,
      Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider,
      Provider<CouponNavigationInteractor> couponNavigationInteractorProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<Telemeter> telemeterProvider,
      Provider<CouponUpdateObserver> couponUpdateObserverProvider,
      Provider<Toggles> togglesProvider, Provider<Context> applicationContextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CouponPreferences> couponPreferencesProvider,
      Provider<AnalyticHolder> analyticHolderProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    this.browseCategoryRepoProvider = browseCategoryRepoProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.couponUpcInteractorProvider = couponUpcInteractorProvider;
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

  /**
   * Resolves the Providers from left to right in parameter order, since Java evaluates arguments
   * that way. If any get call throws, the Providers after it are not called and no view model is
   * created.
   */
  @Override
  public BrowseCouponListViewModel get() {
    return newInstance(browseCategoryRepoProvider.get(), couponRepositoryProvider.get(), userModalityManagerProvider.get(), couponUpcInteractorProvider.get(), couponQualifyingProductInteractorProvider.get(), couponNavigationInteractorProvider.get(), userManagerComponentProvider.get(), customerProfileRepositoryProvider.get(), telemeterProvider.get(), couponUpdateObserverProvider.get(), togglesProvider.get(), applicationContextProvider.get(), taltelinBannerProvider.get(), couponPreferencesProvider.get(), analyticHolderProvider.get(), productCarouselInteractorProvider.get());
  }

  /**
   * Static alternative to the constructor. Each call returns a new factory that keeps the same
   * sixteen Providers in the same order without resolving any of them.
   */
  public static BrowseCouponListViewModel_Factory create(
      Provider<BrowseCategoryRepo> browseCategoryRepoProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CouponUpcInteractor> couponUpcInteractorProvider,
      Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider,
      Provider<CouponNavigationInteractor> couponNavigationInteractorProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<Telemeter> telemeterProvider,
      Provider<CouponUpdateObserver> couponUpdateObserverProvider,
      Provider<Toggles> togglesProvider, Provider<Context> applicationContextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CouponPreferences> couponPreferencesProvider,
      Provider<AnalyticHolder> analyticHolderProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    return new BrowseCouponListViewModel_Factory(browseCategoryRepoProvider, couponRepositoryProvider, userModalityManagerProvider, couponUpcInteractorProvider, couponQualifyingProductInteractorProvider, couponNavigationInteractorProvider, userManagerComponentProvider, customerProfileRepositoryProvider, telemeterProvider, couponUpdateObserverProvider, togglesProvider, applicationContextProvider, taltelinBannerProvider, couponPreferencesProvider, analyticHolderProvider, productCarouselInteractorProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, so a caller that holds
   * instances can skip the Providers. The argument order here must match the
   * BrowseCouponListViewModel constructor exactly.
   */
  public static BrowseCouponListViewModel newInstance(BrowseCategoryRepo browseCategoryRepo,
      CouponRepository couponRepository, UserModalityManager userModalityManager,
      CouponUpcInteractor couponUpcInteractor,
      CouponQualifyingProductInteractor couponQualifyingProductInteractor,
      CouponNavigationInteractor couponNavigationInteractor,
      TaltelinUserManagerComponent userManagerComponent,
      CustomerProfileRepository customerProfileRepository, Telemeter telemeter,
      CouponUpdateObserver couponUpdateObserver, Toggles toggles, Context applicationContext,
      TaltelinBanner taltelinBanner, CouponPreferences couponPreferences, AnalyticHolder analyticHolder,
      ProductCarouselInteractor productCarouselInteractor) {
    // Because all sixteen arguments are positional, adding, removing or reordering a view model
    // constructor parameter means changing this call, the fields, the constructor, get and create
    // together.
    return new BrowseCouponListViewModel(browseCategoryRepo, couponRepository, userModalityManager, couponUpcInteractor, couponQualifyingProductInteractor, couponNavigationInteractor, userManagerComponent, customerProfileRepository, telemeter, couponUpdateObserver, toggles, applicationContext, taltelinBanner, couponPreferences, analyticHolder, productCarouselInteractor);
  }
}
