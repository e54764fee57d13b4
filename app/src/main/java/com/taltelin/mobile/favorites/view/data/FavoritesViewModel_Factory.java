/*
 * Supplies FavoritesViewModel instances to Dagger from nine providers covering the fetcher, espot
 * service, modality manager, favorites use case, carousel interactor, cart helper, configuration,
 * coupon analytics manager and telemeter. The create method wraps the providers into a factory,
 * get resolves each provider and passes the results to newInstance, and newInstance calls the view
 * model constructor. Only the final provider fields are kept, so one factory can build any number
 * of view models.
 */
package com.taltelin.mobile.favorites.view.data;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager;
import com.taltelin.mobile.espot.EspotService;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  /**
   * Each provider field is set once in the constructor and read only in get; none is checked for
   * null here, so a null provider fails only when get runs.
   */
  private final Provider<FavoritesFetcher> fetcherProvider;

  private final Provider<EspotService> espotServiceProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<UseCaseFetchFavoriteItems> useCaseFetchFavoriteItemsProvider;

  private final Provider<ProductCarouselInteractor> productCarouselInteractorProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider;

  private final Provider<Telemeter> telemeterProvider;

  /**
   * The constructor only stores the nine providers, and the parameter order is the same across the
   * constructor, create and newInstance.
   */
  public FavoritesViewModel_Factory(Provider<FavoritesFetcher> fetcherProvider,
      Provider<EspotService> espotServiceProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<UseCaseFetchFavoriteItems> useCaseFetchFavoriteItemsProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider,
      Provider<Telemeter> telemeterProvider) {
    this.fetcherProvider = fetcherProvider;
    this.espotServiceProvider = espotServiceProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.useCaseFetchFavoriteItemsProvider = useCaseFetchFavoriteItemsProvider;
    this.productCarouselInteractorProvider = productCarouselInteractorProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.productCouponAnalyticActionManagerProvider = productCouponAnalyticActionManagerProvider;
    this.telemeterProvider = telemeterProvider;
  }

  @Override
  public FavoritesViewModel get() {
    // Providers are resolved left to right in constructor-parameter order, once per call. If a
    // provider is unscoped, such as one for the fetcher, each view model receives its own new
    // object.
    return newInstance(fetcherProvider.get(), espotServiceProvider.get(), userModalityManagerProvider.get(), useCaseFetchFavoriteItemsProvider.get(), productCarouselInteractorProvider.get(), cartHelperProvider.get(), configurationComponentProvider.get(), productCouponAnalyticActionManagerProvider.get(), telemeterProvider.get());
  }

  /**
   * This static entry point only wraps the given providers, and nothing is resolved until get is
   * called.
   */
  public static FavoritesViewModel_Factory create(Provider<FavoritesFetcher> fetcherProvider,
      Provider<EspotService> espotServiceProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<UseCaseFetchFavoriteItems> useCaseFetchFavoriteItemsProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider,
      Provider<Telemeter> telemeterProvider) {
    return new FavoritesViewModel_Factory(fetcherProvider, espotServiceProvider, userModalityManagerProvider, useCaseFetchFavoriteItemsProvider, productCarouselInteractorProvider, cartHelperProvider, configurationComponentProvider, productCouponAnalyticActionManagerProvider, telemeterProvider);
  }

  /**
   * Callers that already hold concrete dependencies can build a view model here without providers,
   * and get delegates here, so both paths construct it the same way.
   */
  public static FavoritesViewModel newInstance(FavoritesFetcher fetcher,
      EspotService espotService, UserModalityManager userModalityManager,
      UseCaseFetchFavoriteItems useCaseFetchFavoriteItems,
      ProductCarouselInteractor productCarouselInteractor, CartHelper cartHelper,
      ConfigurationComponent configurationComponent,
      ProductCouponAnalyticActionManager productCouponAnalyticActionManager, Telemeter telemeter) {
    return new FavoritesViewModel(fetcher, espotService, userModalityManager, useCaseFetchFavoriteItems, productCarouselInteractor, cartHelper, configurationComponent, productCouponAnalyticActionManager, telemeter);
  }
}
