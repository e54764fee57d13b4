/*
 * Builds a MyPurchasesDetailsViewModel from four providers. get() asks each provider for a value
 * and passes the values to newInstance, which calls the view model constructor in the order
 * repository, interactor, analytics, product manager. Nothing is cached here, so each get() call
 * yields a new view model.
 */
package com.taltelin.mobile.mypurchases.details;

import com.taltelin.mobile.mypurchases.common.network.MyPurchasesInteractor;
import com.taltelin.mobile.mypurchases.common.network.MyPurchasesRepository;
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalytics;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyPurchasesDetailsViewModel_Factory implements Factory<MyPurchasesDetailsViewModel> {
  /**
   * Providers are stored without being called, so a failure inside any of them shows up only when
   * get() runs.
   */
  private final Provider<MyPurchasesRepository> repoProvider;

  private final Provider<MyPurchasesInteractor> interactorProvider;

  private final Provider<MyPurchasesAnalytics> analyticsProvider;

  private final Provider<ProductManager> productManagerProvider;

  public MyPurchasesDetailsViewModel_Factory(Provider<MyPurchasesRepository> repoProvider,
      Provider<MyPurchasesInteractor> interactorProvider,
      Provider<MyPurchasesAnalytics> analyticsProvider,
      Provider<ProductManager> productManagerProvider) {
    this.repoProvider = repoProvider;
    this.interactorProvider = interactorProvider;
    this.analyticsProvider = analyticsProvider;
    this.productManagerProvider = productManagerProvider;
  }

  @Override
  public MyPurchasesDetailsViewModel get() {
    return newInstance(repoProvider.get(), interactorProvider.get(), analyticsProvider.get(), productManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same argument order.
   */
  public static MyPurchasesDetailsViewModel_Factory create(
      Provider<MyPurchasesRepository> repoProvider,
      Provider<MyPurchasesInteractor> interactorProvider,
      Provider<MyPurchasesAnalytics> analyticsProvider,
      Provider<ProductManager> productManagerProvider) {
    return new MyPurchasesDetailsViewModel_Factory(repoProvider, interactorProvider, analyticsProvider, productManagerProvider);
  }

  /**
   * Lets callers that already hold the four dependencies build the view model without providers;
   * the argument order must match the constructor's.
   */
  public static MyPurchasesDetailsViewModel newInstance(MyPurchasesRepository repo,
      MyPurchasesInteractor interactor, MyPurchasesAnalytics analytics,
      ProductManager productManager) {
    return new MyPurchasesDetailsViewModel(repo, interactor, analytics, productManager);
  }
}
