/*
 * Builds ProductCardCouponActionExecutor instances from a coupon repository provider and a context
 * provider. create stores both providers, get resolves them on each call and hands them to
 * newInstance, and newInstance calls the constructor directly. No result is cached, so each get
 * yields a new executor.
 */
package com.taltelin.mobile.components.product_card_coupon;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.couponsreformation.repository.MostRelevantCouponRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductCardCouponActionExecutor_Factory implements Factory<ProductCardCouponActionExecutor> {
  private final Provider<MostRelevantCouponRepository> mostRelevantCouponRepositoryProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public ProductCardCouponActionExecutor_Factory(
      Provider<MostRelevantCouponRepository> mostRelevantCouponRepositoryProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.mostRelevantCouponRepositoryProvider = mostRelevantCouponRepositoryProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public ProductCardCouponActionExecutor get() {
    // The repository is resolved before the context, matching the constructor argument order.
    return newInstance(mostRelevantCouponRepositoryProvider.get(), taltelinContextProvider.get());
  }

  public static ProductCardCouponActionExecutor_Factory create(
      Provider<MostRelevantCouponRepository> mostRelevantCouponRepositoryProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new ProductCardCouponActionExecutor_Factory(mostRelevantCouponRepositoryProvider, taltelinContextProvider);
  }

  /**
   * Takes resolved objects rather than providers, so callers can build an executor without an
   * injection graph.
   */
  public static ProductCardCouponActionExecutor newInstance(
      MostRelevantCouponRepository mostRelevantCouponRepository, TaltelinContext taltelinContext) {
    return new ProductCardCouponActionExecutor(mostRelevantCouponRepository, taltelinContext);
  }
}
