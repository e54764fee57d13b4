/*
 * Supplies SavingsCenterCashBackViewModel objects to the Dagger graph from eighteen providers, one
 * per constructor dependency. The factory is built once, through create or its constructor, and
 * keeps only the providers, so no dependency is resolved then. Each get call resolves all eighteen
 * in a fixed order and hands the results to newInstance, the single place that calls the view
 * model constructor. The constructor, create, get and newInstance all share one parameter order.
 * Adding, removing or reordering a dependency therefore means changing all four together, along
 * with the fields.
 */
package com.taltelin.mobile.coupon.cashback.savings.vm;

import android.content.Context;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder;
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.coupon.cashback.savings.util.CashBackBalanceStringBuilder;
import com.taltelin.mobile.coupon.common.util.CouponPreferences;
import com.taltelin.mobile.coupon.common.util.CouponUpdateObserver;
import com.taltelin.mobile.coupon.list.interactor.CouponNavigationInteractor;
import com.taltelin.mobile.coupon.list.interactor.CouponQualifyingProductInteractor;
import com.taltelin.mobile.couponsreformation.interactor.CouponUpcInteractor;
import com.taltelin.mobile.couponsreformation.repository.CouponRepository;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.savings.balance.SavingsBalanceRepo;
import com.taltelin.mobile.toggle.Toggles;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SavingsCenterCashBackViewModel_Factory implements
    Factory<SavingsCenterCashBackViewModel> {
  /**
   * Every field holds a provider rather than a resolved dependency, so the factory itself never
   * keeps a built object. Values are fetched only when get runs, and each get call asks each
   * provider again.
   */
  private final Provider<SavingsBalanceRepo> savingsBalanceRepoProvider;

  private final Provider<CashBackBalanceStringBuilder> cashBackBalanceStringBuilderProvider;

  private final Provider<CouponRepo> couponRepoProvider;

  /**
   * CouponRepository is a different type from CouponRepo above and sits in another package. The
   * view model receives both, as the third and fourth arguments.
   */
  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<CouponUpcInteractor> couponUpcInteractorProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider;

  private final Provider<CouponNavigationInteractor> couponNavigationInteractorProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<CouponUpdateObserver> couponUpdateObserverProvider;

  private final Provider<Toggles> togglesProvider;

  /**
   * This provider's value goes to the view model's twelfth constructor parameter, the Context,
   * which is named here as the application context.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<TaltelinBanner> taltelinBannerProvider;

  private final Provider<CouponPreferences> couponPreferencesProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<AnalyticHolder> analyticHolderProvider;

  private final Provider<ProductCarouselInteractor> productCarouselInteractorProvider;

  /**
   * The constructor only stores the providers and calls none of them. A provider that would throw
   * does so only later, inside get, not while the factory is being built.
   */
  public SavingsCenterCashBackViewModel_Factory(
      Provider<SavingsBalanceRepo> savingsBalanceRepoProvider,
      Provider<CashBackBalanceStringBuilder> cashBackBalanceStringBuilderProvider,
      Provider<CouponRepo> couponRepoProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<CouponUpcInteractor> couponUpcInteractorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider,
      Provider<CouponNavigationInteractor> couponNavigationInteractorProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<CouponUpdateObserver> couponUpdateObserverProvider,
      Provider<Toggles> togglesProvider, Provider<Context> applicationContextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CouponPreferences> couponPreferencesProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<Telemeter> telemeterProvider, Provider<AnalyticHolder> analyticHolderProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    this.savingsBalanceRepoProvider = savingsBalanceRepoProvider;
    this.cashBackBalanceStringBuilderProvider = cashBackBalanceStringBuilderProvider;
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

  @Override
  public SavingsCenterCashBackViewModel get() {
    // Java evaluates these arguments left to right, so the providers are resolved in parameter
    // order. If one throws, the ones after it are never called and no view model is built. For
    // example, a failure in togglesProvider, the eleventh, leaves the last seven providers
    // unresolved and propagates the exception to the caller of get.
    return newInstance(savingsBalanceRepoProvider.get(), cashBackBalanceStringBuilderProvider.get(), couponRepoProvider.get(), couponRepositoryProvider.get(), couponUpcInteractorProvider.get(), userModalityManagerProvider.get(), couponQualifyingProductInteractorProvider.get(), couponNavigationInteractorProvider.get(), customerProfileRepositoryProvider.get(), couponUpdateObserverProvider.get(), togglesProvider.get(), applicationContextProvider.get(), taltelinBannerProvider.get(), couponPreferencesProvider.get(), userManagerComponentProvider.get(), telemeterProvider.get(), analyticHolderProvider.get(), productCarouselInteractorProvider.get());
  }

  /**
   * This static entry point wires the factory from the graph. It does the same as the constructor
   * and likewise resolves nothing.
   */
  public static SavingsCenterCashBackViewModel_Factory create(
      Provider<SavingsBalanceRepo> savingsBalanceRepoProvider,
      Provider<CashBackBalanceStringBuilder> cashBackBalanceStringBuilderProvider,
      Provider<CouponRepo> couponRepoProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<CouponUpcInteractor> couponUpcInteractorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider,
      Provider<CouponNavigationInteractor> couponNavigationInteractorProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<CouponUpdateObserver> couponUpdateObserverProvider,
      Provider<Toggles> togglesProvider, Provider<Context> applicationContextProvider,
      Provider<TaltelinBanner> taltelinBannerProvider,
      Provider<CouponPreferences> couponPreferencesProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider,
      Provider<Telemeter> telemeterProvider, Provider<AnalyticHolder> analyticHolderProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    return new SavingsCenterCashBackViewModel_Factory(savingsBalanceRepoProvider, cashBackBalanceStringBuilderProvider, couponRepoProvider, couponRepositoryProvider, couponUpcInteractorProvider, userModalityManagerProvider, couponQualifyingProductInteractorProvider, couponNavigationInteractorProvider, customerProfileRepositoryProvider, couponUpdateObserverProvider, togglesProvider, applicationContextProvider, taltelinBannerProvider, couponPreferencesProvider, userManagerComponentProvider, telemeterProvider, analyticHolderProvider, productCarouselInteractorProvider);
  }

  /**
   * Builds the view model directly from values that are already resolved, skipping the providers.
   * Callers that hold the dependencies can use it without a factory instance, and get uses it
   * after reading every provider.
   */
  public static SavingsCenterCashBackViewModel newInstance(SavingsBalanceRepo savingsBalanceRepo,
      CashBackBalanceStringBuilder cashBackBalanceStringBuilder, CouponRepo couponRepo,
      CouponRepository couponRepository, CouponUpcInteractor couponUpcInteractor,
      UserModalityManager userModalityManager,
      CouponQualifyingProductInteractor couponQualifyingProductInteractor,
      CouponNavigationInteractor couponNavigationInteractor,
      CustomerProfileRepository customerProfileRepository,
      CouponUpdateObserver couponUpdateObserver, Toggles toggles, Context applicationContext,
      TaltelinBanner taltelinBanner, CouponPreferences couponPreferences,
      TaltelinUserManagerComponent userManagerComponent, Telemeter telemeter,
      AnalyticHolder analyticHolder,
      ProductCarouselInteractor productCarouselInteractor) {
    // The argument order must match the view model constructor's parameter list exactly. This is
    // the order the other three methods in this class follow as well.
    return new SavingsCenterCashBackViewModel(savingsBalanceRepo, cashBackBalanceStringBuilder, couponRepo, couponRepository, couponUpcInteractor, userModalityManager, couponQualifyingProductInteractor, couponNavigationInteractor, customerProfileRepository, couponUpdateObserver, toggles, applicationContext, taltelinBanner, couponPreferences, userManagerComponent, telemeter, analyticHolder, productCarouselInteractor);
  }
}
