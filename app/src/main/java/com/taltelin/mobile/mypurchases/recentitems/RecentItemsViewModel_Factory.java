/*
 * Builds a RecentItemsViewModel from four providers. get() resolves every provider and hands the
 * values to newInstance, which calls the constructor with interactor, product converter, product
 * manager and analytics, in that order. No instance is cached, so each get() call produces a
 * separate view model.
 */
package com.taltelin.mobile.mypurchases.recentitems;

import com.taltelin.mobile.home.search.ProductConverterCoInteractor;
import com.taltelin.mobile.mypurchases.recentitems.network.RecentItemsInteractor;
import com.taltelin.mobile.mypurchases.recentitems.utility.RecentItemsAnalytics;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentItemsViewModel_Factory implements Factory<RecentItemsViewModel> {
  private final Provider<RecentItemsInteractor> interactorProvider;

  /**
   * Provides the ProductConverterCoInteractor, which the view model receives as its second
   * constructor argument.
   */
  private final Provider<ProductConverterCoInteractor> productConverterProvider;

  private final Provider<ProductManager> productManagerProvider;

  private final Provider<RecentItemsAnalytics> analyticsProvider;

  public RecentItemsViewModel_Factory(Provider<RecentItemsInteractor> interactorProvider,
      Provider<ProductConverterCoInteractor> productConverterProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<RecentItemsAnalytics> analyticsProvider) {
    this.interactorProvider = interactorProvider;
    this.productConverterProvider = productConverterProvider;
    this.productManagerProvider = productManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public RecentItemsViewModel get() {
    return newInstance(interactorProvider.get(), productConverterProvider.get(), productManagerProvider.get(), analyticsProvider.get());
  }

  /**
   * Static equivalent of the constructor; the providers are stored without being called.
   */
  public static RecentItemsViewModel_Factory create(
      Provider<RecentItemsInteractor> interactorProvider,
      Provider<ProductConverterCoInteractor> productConverterProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<RecentItemsAnalytics> analyticsProvider) {
    return new RecentItemsViewModel_Factory(interactorProvider, productConverterProvider, productManagerProvider, analyticsProvider);
  }

  /**
   * Here the product manager comes before analytics, the reverse of the order in the details view
   * model factory, so argument lists cannot be copied between the two.
   */
  public static RecentItemsViewModel newInstance(RecentItemsInteractor interactor,
      ProductConverterCoInteractor productConverter, ProductManager productManager,
      RecentItemsAnalytics analytics) {
    return new RecentItemsViewModel(interactor, productConverter, productManager, analytics);
  }
}
