/*
 * Builds CuratedPromotionViewModel objects from six providers. get() reads each provider once, in
 * constructor order, and passes the results to newInstance, which calls the view model
 * constructor. create wraps the providers in a new factory. Adding a constructor parameter means
 * adding a field, a constructor argument, a create argument and a newInstance argument here, all
 * in matching positions.
 */
package com.taltelin.mobile.home.curatedpromotions.viewmodel;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.components.carousel.ProductCarouselInteractor;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.home.search.service.DeepSearchHelper;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CuratedPromotionViewModel_Factory implements Factory<CuratedPromotionViewModel> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<DeepSearchHelper> deepSearchHelperProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ProductCarouselInteractor> productCarouselInteractorProvider;

  /**
   * Only stores the providers; none is called until get() runs, so building the factory does
   * nothing beyond six field writes.
   */
  public CuratedPromotionViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<DeepSearchHelper> deepSearchHelperProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.deepSearchHelperProvider = deepSearchHelperProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.productCarouselInteractorProvider = productCarouselInteractorProvider;
  }

  @Override
  public CuratedPromotionViewModel get() {
    // A new view model is made on every call, since newInstance always uses new. If any provider
    // throws, no view model is built and the exception reaches the caller.
    return newInstance(taltelinContextProvider.get(), deepSearchHelperProvider.get(), userModalityManagerProvider.get(), configurationComponentProvider.get(), cartHelperProvider.get(), productCarouselInteractorProvider.get());
  }

  public static CuratedPromotionViewModel_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<DeepSearchHelper> deepSearchHelperProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ProductCarouselInteractor> productCarouselInteractorProvider) {
    return new CuratedPromotionViewModel_Factory(taltelinContextProvider, deepSearchHelperProvider, userModalityManagerProvider, configurationComponentProvider, cartHelperProvider, productCarouselInteractorProvider);
  }

  /**
   * Static, so a caller that already holds the six values can build the view model without a
   * factory or providers. The arguments go to the constructor in the same order they arrive.
   */
  public static CuratedPromotionViewModel newInstance(TaltelinContext taltelinContext,
      DeepSearchHelper deepSearchHelper, UserModalityManager userModalityManager,
      ConfigurationComponent configurationComponent, CartHelper cartHelper,
      ProductCarouselInteractor productCarouselInteractor) {
    return new CuratedPromotionViewModel(taltelinContext, deepSearchHelper, userModalityManager, configurationComponent, cartHelper, productCarouselInteractor);
  }
}
