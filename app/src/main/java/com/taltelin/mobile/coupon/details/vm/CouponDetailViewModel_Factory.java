/*
 * Builds CouponDetailViewModel instances from sixteen dependencies, each held behind a provider.
 * create wraps the providers in a factory. get resolves every provider at call time and hands the
 * values to newInstance, which runs the view-model constructor. Each get therefore returns a new
 * view model, while its arguments are whatever the providers return then.
 */
package com.taltelin.mobile.coupon.details.vm;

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

public final class CouponDetailViewModel_Factory implements Factory<CouponDetailViewModel>
{
	/**
	 * The sixteen provider fields are set once in the constructor and never changed; they are read
	 * only in get, in the same order their values are passed on.
	 */
	private final Provider<CouponRepo> couponRepoProvider;
	private final Provider<CouponRepository> couponRepositoryProvider;
	private final Provider<CouponUpcInteractor> couponUpcInteractorProvider;
	private final Provider<UserModalityManager> userModalityManagerProvider;
	private final Provider<CouponQualifyingProductInteractor> couponQualifyingProductInteractorProvider;
	private final Provider<CouponNavigationInteractor> couponNavigationInteractorProvider;
	private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;
	private final Provider<CouponUpdateObserver> couponUpdateObserverProvider;
	private final Provider<Toggles> togglesProvider;
	private final Provider<Context> applicationContextProvider;
	private final Provider<TaltelinBanner> taltelinBannerProvider;
	private final Provider<CouponPreferences> couponPreferencesProvider;
	private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;
	private final Provider<Telemeter> telemeterProvider;
	private final Provider<AnalyticHolder> analyticHolderProvider;
	private final Provider<ProductCarouselInteractor> productCarouselInteractorProvider;

	/**
	 * Stores the providers as given, without null checks; a null provider only fails, with a
	 * NullPointerException, when get calls it.
	 */
	public CouponDetailViewModel_Factory(Provider<CouponRepo> couponRepoProvider,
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
		Provider<Telemeter> telemeterProvider,
		Provider<AnalyticHolder> analyticHolderProvider,
		Provider<ProductCarouselInteractor> productCarouselInteractorProvider)
	{
		// The assignments follow the parameter list one to one, so renaming or reordering a
		// parameter means updating the matching field, get and create together.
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
	 * Calls all sixteen providers left to right, as Java evaluates arguments, before the
	 * constructor runs, so a provider that throws stops construction with no view model made.
	 * Example: if the Telemeter provider, the fourteenth, throws, the first thirteen have already
	 * been resolved and the last two are never called.
	 */
	@Override
	public CouponDetailViewModel get()
	{
		return newInstance(couponRepoProvider.get(), couponRepositoryProvider.get(), couponUpcInteractorProvider.get(), userModalityManagerProvider.get(), couponQualifyingProductInteractorProvider.get(), couponNavigationInteractorProvider.get(), customerProfileRepositoryProvider.get(), couponUpdateObserverProvider.get(), togglesProvider.get(), applicationContextProvider.get(), taltelinBannerProvider.get(), couponPreferencesProvider.get(), userManagerComponentProvider.get(), telemeterProvider.get(), analyticHolderProvider.get(), productCarouselInteractorProvider.get());
	}

	/**
	 * Static entry point that only wraps the providers; no provider is called here, only later in
	 * get.
	 */
	public static CouponDetailViewModel_Factory create(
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
		Provider<Telemeter> telemeterProvider,
		Provider<AnalyticHolder> analyticHolderProvider,
		Provider<ProductCarouselInteractor> productCarouselInteractorProvider)
	{
		return new CouponDetailViewModel_Factory(couponRepoProvider, couponRepositoryProvider, couponUpcInteractorProvider, userModalityManagerProvider, couponQualifyingProductInteractorProvider, couponNavigationInteractorProvider, customerProfileRepositoryProvider, couponUpdateObserverProvider, togglesProvider, applicationContextProvider, taltelinBannerProvider, couponPreferencesProvider, userManagerComponentProvider, telemeterProvider, analyticHolderProvider, productCarouselInteractorProvider);
	}

	/**
	 * Builds a view model directly from ready values, bypassing the providers; the argument order
	 * must match the CouponDetailViewModel constructor's parameter order, and get passes values in
	 * this same order.
	 */
	public static CouponDetailViewModel newInstance(CouponRepo couponRepo,
		CouponRepository couponRepository, CouponUpcInteractor couponUpcInteractor,
		UserModalityManager userModalityManager,
		CouponQualifyingProductInteractor couponQualifyingProductInteractor,
		CouponNavigationInteractor couponNavigationInteractor,
		CustomerProfileRepository customerProfileRepository,
		CouponUpdateObserver couponUpdateObserver, Toggles toggles, Context applicationContext,
		TaltelinBanner taltelinBanner, CouponPreferences couponPreferences,
		TaltelinUserManagerComponent userManagerComponent, Telemeter telemeter,
		AnalyticHolder analyticHolder, ProductCarouselInteractor productCarouselInteractor)
	{
		// Nothing is cached here: each call constructs a separate CouponDetailViewModel.
		return new CouponDetailViewModel(couponRepo, couponRepository, couponUpcInteractor, userModalityManager, couponQualifyingProductInteractor, couponNavigationInteractor, customerProfileRepository, couponUpdateObserver, toggles, applicationContext, taltelinBanner, couponPreferences, userManagerComponent, telemeter, analyticHolder, productCarouselInteractor);
	}
}
