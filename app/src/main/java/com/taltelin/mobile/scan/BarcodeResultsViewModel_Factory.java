/*
 * Supplies BarcodeResultsViewModel instances on demand from five stored providers, which are
 * resolved only inside get(). The static create method builds the factory from providers. The
 * static newInstance method takes values that are already resolved and calls the view model
 * constructor. get() goes through newInstance, so the constructor call is written in only one
 * place.
 */
package com.taltelin.mobile.scan;

import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper;
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarcodeResultsViewModel_Factory implements Factory<BarcodeResultsViewModel> {
  private final Provider<ProductManager> productManagerProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<EngageModalityDrawerAnalyticsWrapper> engageModalityDrawerAnalyticsWrapperProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider;

  public BarcodeResultsViewModel_Factory(Provider<ProductManager> productManagerProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> engageModalityDrawerAnalyticsWrapperProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider) {
    // The providers are stored as given, with no checks; a null provider only fails when get()
    // first calls it.
    this.productManagerProvider = productManagerProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.engageModalityDrawerAnalyticsWrapperProvider = engageModalityDrawerAnalyticsWrapperProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.displayAlertAnalyticsWrapperProvider = displayAlertAnalyticsWrapperProvider;
  }

  @Override
  public BarcodeResultsViewModel get() {
    // Each call resolves all five providers and returns a new view model. The two analytics
    // wrappers and the analytics manager are separate providers, so each can be bound or scoped on
    // its own.
    return newInstance(productManagerProvider.get(), cartHelperProvider.get(), engageModalityDrawerAnalyticsWrapperProvider.get(), analyticsManagerProvider.get(), displayAlertAnalyticsWrapperProvider.get());
  }

  public static BarcodeResultsViewModel_Factory create(
      Provider<ProductManager> productManagerProvider, Provider<CartHelper> cartHelperProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> engageModalityDrawerAnalyticsWrapperProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider) {
    return new BarcodeResultsViewModel_Factory(productManagerProvider, cartHelperProvider, engageModalityDrawerAnalyticsWrapperProvider, analyticsManagerProvider, displayAlertAnalyticsWrapperProvider);
  }

  /**
   * This method needs no providers, so the view model can be built from hand-made dependencies.
   * Its argument order must track the BarcodeResultsViewModel constructor.
   */
  public static BarcodeResultsViewModel newInstance(ProductManager productManager,
      CartHelper cartHelper,
      EngageModalityDrawerAnalyticsWrapper engageModalityDrawerAnalyticsWrapper,
      AnalyticsManager analyticsManager,
      DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper) {
    return new BarcodeResultsViewModel(productManager, cartHelper, engageModalityDrawerAnalyticsWrapper, analyticsManager, displayAlertAnalyticsWrapper);
  }
}
