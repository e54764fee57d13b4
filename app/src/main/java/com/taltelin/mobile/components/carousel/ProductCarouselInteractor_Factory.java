/*
 * Builds ProductCarouselInteractor instances for dependency injection from six providers, one per
 * constructor dependency. The static create wires the providers into a factory without resolving
 * anything. Each get call then asks every provider for a value and passes them to newInstance,
 * which calls the constructor. No instance is cached here, so whether repeated calls share
 * dependency objects depends on the providers.
 */
package com.taltelin.mobile.components.carousel;

import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper;
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The providers are held unresolved, so no dependency is fetched until get runs.
 */
public final class ProductCarouselInteractor_Factory implements Factory<ProductCarouselInteractor> {
  private final Provider<ProductManager> productManagerProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider;

  private final Provider<EngageModalityDrawerAnalyticsWrapper> engageModalityDrawerAnalyticsWrapperProvider;

  private final Provider<CartHelper> cartHelperProvider;

  public ProductCarouselInteractor_Factory(Provider<ProductManager> productManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> engageModalityDrawerAnalyticsWrapperProvider,
      Provider<CartHelper> cartHelperProvider) {
    this.productManagerProvider = productManagerProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.displayAlertAnalyticsWrapperProvider = displayAlertAnalyticsWrapperProvider;
    this.engageModalityDrawerAnalyticsWrapperProvider = engageModalityDrawerAnalyticsWrapperProvider;
    this.cartHelperProvider = cartHelperProvider;
  }

  /**
   * Queries each provider once per call, in constructor parameter order, and returns a new
   * interactor each time.
   */
  @Override
  public ProductCarouselInteractor get() {
    return newInstance(productManagerProvider.get(), userModalityManagerProvider.get(), analyticsManagerProvider.get(), displayAlertAnalyticsWrapperProvider.get(), engageModalityDrawerAnalyticsWrapperProvider.get(), cartHelperProvider.get());
  }

  /**
   * Only stores the providers. It is the entry point used when the factory is wired into a graph.
   */
  public static ProductCarouselInteractor_Factory create(
      Provider<ProductManager> productManagerProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> engageModalityDrawerAnalyticsWrapperProvider,
      Provider<CartHelper> cartHelperProvider) {
    return new ProductCarouselInteractor_Factory(productManagerProvider, userModalityManagerProvider, analyticsManagerProvider, displayAlertAnalyticsWrapperProvider, engageModalityDrawerAnalyticsWrapperProvider, cartHelperProvider);
  }

  /**
   * Skips the providers and passes already resolved objects straight to the constructor, so the
   * interactor can also be built by hand.
   */
  public static ProductCarouselInteractor newInstance(ProductManager productManager,
      UserModalityManager userModalityManager, AnalyticsManager analyticsManager,
      DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper,
      EngageModalityDrawerAnalyticsWrapper engageModalityDrawerAnalyticsWrapper,
      CartHelper cartHelper) {
    return new ProductCarouselInteractor(productManager, userModalityManager, analyticsManager, displayAlertAnalyticsWrapper, engageModalityDrawerAnalyticsWrapper, cartHelper);
  }
}
