/*
 * Builds RepurchaseRegularsViewModel objects for Dagger from eleven providers stored in final
 * fields by the constructor. A call to get() resolves every provider once, in parameter order, and
 * forwards the values to newInstance, which runs the view model constructor. create() is a static
 * equivalent of the constructor. Code that already holds the eleven dependencies can call
 * newInstance directly and bypass the providers, which keeps construction in one place for both
 * paths.
 */
package com.taltelin.mobile.regulars.viewmodel;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager;
import com.taltelin.mobile.favorites.view.data.UseCaseFetchFavoriteItems;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class is used to create instance of the class RepurchaseRegularsViewModel
 */
public final class RepurchaseRegularsViewModel_Factory implements Factory<RepurchaseRegularsViewModel> {
    /**
     * Providers rather than values are held, so resolving the repository and the other
     * dependencies is deferred until get() and repeated on every call.
     */
    private final Provider<RepurchaseRegularsRepository> repurchaseRegularsRepoProvider;

    private final Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider;

    private final Provider<ProductManager> productManagerProvider;

    private final Provider<CartHelper> cartHelperProvider;

    private final Provider<ProductCarouselInteractor> productCarouselInteractorProvider;

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    private final Provider<Telemeter> telemeterProvider;

    private final Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider;

    private final Provider<UseCaseFetchFavoriteItems> useCaseFetchFavoriteItemsProvider;

    /**
     * The field is named userManagerProvider but supplies a TaltelinUserManagerComponent; wiring
     * matches by type and position, not by this name.
     */
    private final Provider<TaltelinUserManagerComponent> userManagerProvider;

    /**
     * Last provider, and its value is the final constructor argument; adding a dependency means
     * extending the fields, both constructors' parameter lists and newInstance in the same
     * position.
     */
    private final Provider<UserModalityManager> userModalityManagerProvider;

    /**
     * Constructor to initialize RepurchaseRegularsViewModel_Factory
     */
    public RepurchaseRegularsViewModel_Factory(Provider<RepurchaseRegularsRepository> repurchaseRegularsRepoProvider, Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider, Provider<ProductManager> productManagerProvider, Provider<CartHelper> cartHelperProvider, Provider<ProductCarouselInteractor> productCarouselInteractorProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<Telemeter> telemeterProvider, Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider, Provider<UseCaseFetchFavoriteItems> useCaseFetchFavoriteItemsProvider, Provider<TaltelinUserManagerComponent> userManagerProvider, Provider<UserModalityManager> userModalityManagerProvider) {
        // Each provider is stored without a null check, so a missing binding shows up only as a
        // NullPointerException when get() runs.
        this.repurchaseRegularsRepoProvider = repurchaseRegularsRepoProvider;
        this.taltelinPreferencesManagerProvider = taltelinPreferencesManagerProvider;
        this.productManagerProvider = productManagerProvider;
        this.cartHelperProvider = cartHelperProvider;
        this.productCarouselInteractorProvider = productCarouselInteractorProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.telemeterProvider = telemeterProvider;
        this.productCouponAnalyticActionManagerProvider = productCouponAnalyticActionManagerProvider;
        this.useCaseFetchFavoriteItemsProvider = useCaseFetchFavoriteItemsProvider;
        this.userManagerProvider = userManagerProvider;
        this.userModalityManagerProvider = userModalityManagerProvider;
    }
    /**
     * This method is used to create object instance for RepurchaseRegularsViewModel
     */
    @Override
    public RepurchaseRegularsViewModel get() {
        // Eleven get() calls run left to right before the view model exists; if one provider
        // throws, the ones already called have done their work and no view model is returned.
        // Every call yields a new RepurchaseRegularsViewModel, while shared dependencies depend on
        // each provider's scope.
        return newInstance(repurchaseRegularsRepoProvider.get(), taltelinPreferencesManagerProvider.get(), productManagerProvider.get(), cartHelperProvider.get(), productCarouselInteractorProvider.get(), analyticsManagerProvider.get(), telemeterProvider.get(), productCouponAnalyticActionManagerProvider.get(), useCaseFetchFavoriteItemsProvider.get(), userManagerProvider.get(), userModalityManagerProvider.get());
    }

    /**
     * This method is to create factory instance
     */
    public static RepurchaseRegularsViewModel_Factory create(Provider<RepurchaseRegularsRepository> repurchaseRegularsRepoProvider, Provider<TaltelinPreferencesManager> taltelinPreferencesManagerProvider, Provider<ProductManager> productManagerProvider, Provider<CartHelper> cartHelperProvider, Provider<ProductCarouselInteractor> productCarouselInteractorProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<Telemeter> telemeterProvider, Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider, Provider<UseCaseFetchFavoriteItems> useCaseFetchFavoriteItemsProvider, Provider<TaltelinUserManagerComponent> userManagerProvider, Provider<UserModalityManager> userModalityManagerProvider) {
        // Same as calling the constructor; no provider is touched here.
        return new RepurchaseRegularsViewModel_Factory(repurchaseRegularsRepoProvider, taltelinPreferencesManagerProvider, productManagerProvider, cartHelperProvider, productCarouselInteractorProvider, analyticsManagerProvider, telemeterProvider, productCouponAnalyticActionManagerProvider, useCaseFetchFavoriteItemsProvider, userManagerProvider, userModalityManagerProvider);
    }

    /**
     * This method is to create new instance of class RepurchaseRegularsViewModel
     */
    public static RepurchaseRegularsViewModel newInstance(RepurchaseRegularsRepository repurchaseRegularsRepo, TaltelinPreferencesManager taltelinPreferencesManager, ProductManager productManager, CartHelper cartHelper, ProductCarouselInteractor productCarouselInteractor, AnalyticsManager analyticsManager, Telemeter telemeter, ProductCouponAnalyticActionManager productCouponAnalyticActionManager, UseCaseFetchFavoriteItems useCaseFetchFavoriteItems, TaltelinUserManagerComponent userManager, UserModalityManager userModalityManager) {
        // Shared by get() and by direct callers; the argument order here must stay aligned with
        // the RepurchaseRegularsViewModel constructor, and nothing is validated before it is
        // called.
        return new RepurchaseRegularsViewModel(repurchaseRegularsRepo, taltelinPreferencesManager, productManager, cartHelper, productCarouselInteractor, analyticsManager, telemeter, productCouponAnalyticActionManager, useCaseFetchFavoriteItems, userManager, userModalityManager);
    }
}
