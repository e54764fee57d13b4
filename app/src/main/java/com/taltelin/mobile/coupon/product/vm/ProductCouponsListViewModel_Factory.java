/*
 * Supplies ProductCouponsListViewModel instances to Dagger's object graph by holding nineteen
 * providers, one for each view model constructor parameter. The constructor and create() only
 * store providers, so no dependency is resolved until get() runs. get() then takes one value from
 * each provider and passes them to newInstance, which calls the view model constructor directly.
 * newInstance can also be called on its own when the dependencies already exist. Two providers
 * share the TaltelinBanner type, so only their positions in each argument list keep them apart.
 */
package com.taltelin.mobile.coupon.product.vm;

import android.content.Context;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder;
import com.taltelin.mobile.commons.service.EnrichedProductWebServiceAdapter;
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinContext;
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
 * As a Dagger Factory, this class keeps no view model between calls, and every get() builds a new
 * one.
 */
public final class ProductCouponsListViewModel_Factory implements Factory<ProductCouponsListViewModel> {
  /**
   * CouponRepo fills the first slot. It is a separate type from the CouponRepository in the fifth
   * slot, so the compiler rejects a swap between those two.
   */
  private final Provider<CouponRepo> couponRepoProvider;

  /**
   * The field name says retriever but the type is EnrichedProductWebServiceAdapter. Its value
   * reaches the view model as the second argument, productRetriever.
   */
  private final Provider<EnrichedProductWebServiceAdapter> productRetrieverProvider;

  /**
   * The TaltelinContext goes in the third slot. The savings center factory has no such dependency,
   * which is one reason the two argument lists differ.
   */
  private final Provider<TaltelinContext> taltelinContextProvider;

  /**
   * This is the first of two TaltelinBanner providers and fills the fourth constructor slot. Both
   * providers have the same type, so swapping them anywhere below still compiles but hands each
   * banner to the wrong parameter.
   */
  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<CouponUpcInteractor> couponUpcInteractorProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider;

  private final Provider<CouponNavigationInteractor> couponNavigationInteractorProvider;

  /**
   * The user manager component is the tenth argument here but the thirteenth in
   * SavingsCenterCouponViewModel_Factory, so positions cannot be copied between the factories.
   */
  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<CouponUpdateObserver> couponUpdateObserverProvider;

  private final Provider<Toggles> togglesProvider;

  /**
   * The type is plain Context, so nothing in this class makes the value an application context. It
   * is simply passed as the fifteenth argument, applicationContext.
   */
  private final Provider<Context> applicationContextProvider;

  /**
   * Second TaltelinBanner provider, passed as the sixteenth constructor argument. It must stay
   * distinct in position from bannerProvider, since the type system cannot tell the two apart.
   */
  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<CouponPreferences> couponPreferencesProvider;

  private final Provider<AnalyticHolder> analyticHolderProvider;

  private final Provider<ProductCarouselInteractor> productCarouselInteractorProvider;

  /**
   * The constructor stores the nineteen providers and calls none of them. It checks nothing for
   * null, so a null provider only fails later, when get() dereferences it.
   */
  public ProductCouponsListViewModel_Factory(Provider<CouponRepo> couponRepoProvider,
      Provider<EnrichedProductWebServiceAdapter> productRetrieverProvider,
      Provider<TaltelinContext> taltelinContextProvider, Provider<TaltelinBanner> bannerProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<CouponUpcInteractor> couponUpcInteractorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider,
      Provider<CouponNavigationInteractor> couponNavigationInteractorProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<Telemeter> telemeterProvider, Provider<CouponUpdateObserver> couponUpdateObserverProvider,
      Provider<Toggles> togglesProvider, Provider<Context> applicationContextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CouponPreferences> couponPreferencesProvider,
      Provider<AnalyticHolder> analyticHolderProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    // These assignments follow the parameter order one to one. That makes it easy to check that
    // each of the two TaltelinBanner parameters lands in its matching field.
    this.couponRepoProvider = couponRepoProvider;
    this.productRetrieverProvider = productRetrieverProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.bannerProvider = bannerProvider;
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

  /**
   * If any provider throws, the exception propagates and no view model is created. Because Java
   * evaluates arguments left to right, the providers before the failing one have already been
   * called by then.
   */
  @Override
  public ProductCouponsListViewModel get() {
    // Each provider is asked exactly once per call, in constructor order. The position of every
    // argument must match the view model constructor. That matters most for the two TaltelinBanner
    // values, whose order is not checked by type.
    return newInstance(couponRepoProvider.get(), productRetrieverProvider.get(), taltelinContextProvider.get(), bannerProvider.get(), couponRepositoryProvider.get(), couponUpcInteractorProvider.get(), userModalityManagerProvider.get(), couponQualifyingProductInteractorProvider.get(), couponNavigationInteractorProvider.get(), userManagerComponentProvider.get(), customerProfileRepositoryProvider.get(), telemeterProvider.get(), couponUpdateObserverProvider.get(), togglesProvider.get(), applicationContextProvider.get(), taltelinBannerProvider.get(), couponPreferencesProvider.get(), analyticHolderProvider.get(), productCarouselInteractorProvider.get());
  }

  /**
   * This static entry point is equivalent to the constructor. It resolves nothing and checks
   * nothing, and only keeps the providers for later get() calls.
   */
  public static ProductCouponsListViewModel_Factory create(
      Provider<CouponRepo> couponRepoProvider,
      Provider<EnrichedProductWebServiceAdapter> productRetrieverProvider,
      Provider<TaltelinContext> taltelinContextProvider, Provider<TaltelinBanner> bannerProvider,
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
    // The providers are forwarded in exactly the order they were received, including
    // bannerProvider fourth and taltelinBannerProvider sixteenth.
    return new ProductCouponsListViewModel_Factory(couponRepoProvider, productRetrieverProvider, taltelinContextProvider, bannerProvider, couponRepositoryProvider, couponUpcInteractorProvider, userModalityManagerProvider, couponQualifyingProductInteractorProvider, couponNavigationInteractorProvider, userManagerComponentProvider, customerProfileRepositoryProvider, telemeterProvider, couponUpdateObserverProvider, togglesProvider, applicationContextProvider, taltelinBannerProvider, couponPreferencesProvider, analyticHolderProvider, productCarouselInteractorProvider);
  }

  /**
   * Builds the view model directly from ready instances, without going through providers.
   * Arguments are forwarded unchanged and in the same order, so callers must not exchange banner
   * and taltelinBanner.
   */
  public static ProductCouponsListViewModel newInstance(CouponRepo couponRepo,
      EnrichedProductWebServiceAdapter productRetriever, TaltelinContext taltelinContext,
      TaltelinBanner banner, CouponRepository couponRepository, CouponUpcInteractor couponUpcInteractor,
      UserModalityManager userModalityManager,
      CouponQualifyingProductInteractor couponQualifyingProductInteractor,
      CouponNavigationInteractor couponNavigationInteractor,
      TaltelinUserManagerComponent userManagerComponent,
      CustomerProfileRepository customerProfileRepository, Telemeter telemeter,
      CouponUpdateObserver couponUpdateObserver, Toggles toggles, Context applicationContext,
      TaltelinBanner taltelinBanner, CouponPreferences couponPreferences, AnalyticHolder analyticHolder,
      ProductCarouselInteractor productCarouselInteractor) {
    // Exchanging the fourth and sixteenth arguments still compiles but swaps the two banners'
    // roles inside the view model.
    return new ProductCouponsListViewModel(couponRepo, productRetriever, taltelinContext, banner, couponRepository, couponUpcInteractor, userModalityManager, couponQualifyingProductInteractor, couponNavigationInteractor, userManagerComponent, customerProfileRepository, telemeter, couponUpdateObserver, toggles, applicationContext, taltelinBanner, couponPreferences, analyticHolder, productCarouselInteractor);
  }
}
