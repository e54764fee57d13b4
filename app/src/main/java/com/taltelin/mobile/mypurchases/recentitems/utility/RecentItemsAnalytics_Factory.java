/*
 * Supplies RecentItemsAnalytics to Dagger from four collaborators: the cart helper, the modality
 * drawer analytics wrapper, the coupon analytic action manager and the user modality manager.
 * Their providers are fixed at construction. Each get() call asks every provider once and hands
 * the results, in constructor order, to newInstance, which calls the RecentItemsAnalytics
 * constructor. create is a static shortcut to the constructor, so a component can wire the factory
 * without calling new itself.
 */
package com.taltelin.mobile.mypurchases.recentitems.utility;

import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecentItemsAnalytics_Factory implements Factory<RecentItemsAnalytics> {
  /**
   * Providers are stored instead of resolved values, so each get() resolves the dependencies
   * again, under whatever scope each provider carries.
   */
  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<EngageModalityDrawerAnalyticsWrapper> modalityDrawerAnalyticsWrapperProvider;

  private final Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider;

  private final Provider<UserModalityManager> modalityManagerProvider;

  public RecentItemsAnalytics_Factory(Provider<CartHelper> cartHelperProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> modalityDrawerAnalyticsWrapperProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider,
      Provider<UserModalityManager> modalityManagerProvider) {
    this.cartHelperProvider = cartHelperProvider;
    this.modalityDrawerAnalyticsWrapperProvider = modalityDrawerAnalyticsWrapperProvider;
    this.productCouponAnalyticActionManagerProvider = productCouponAnalyticActionManagerProvider;
    this.modalityManagerProvider = modalityManagerProvider;
  }

  @Override
  public RecentItemsAnalytics get() {
    // The argument order must match the RecentItemsAnalytics constructor. All four types differ,
    // so a swapped argument fails to compile instead of silently passing the wrong value.
    return newInstance(cartHelperProvider.get(), modalityDrawerAnalyticsWrapperProvider.get(), productCouponAnalyticActionManagerProvider.get(), modalityManagerProvider.get());
  }

  public static RecentItemsAnalytics_Factory create(Provider<CartHelper> cartHelperProvider,
      Provider<EngageModalityDrawerAnalyticsWrapper> modalityDrawerAnalyticsWrapperProvider,
      Provider<ProductCouponAnalyticActionManager> productCouponAnalyticActionManagerProvider,
      Provider<UserModalityManager> modalityManagerProvider) {
    return new RecentItemsAnalytics_Factory(cartHelperProvider, modalityDrawerAnalyticsWrapperProvider, productCouponAnalyticActionManagerProvider, modalityManagerProvider);
  }

  /**
   * Builds from instances that are already resolved and touches no provider. get() routes through
   * here, so construction happens in one place.
   */
  public static RecentItemsAnalytics newInstance(CartHelper cartHelper,
      EngageModalityDrawerAnalyticsWrapper modalityDrawerAnalyticsWrapper,
      ProductCouponAnalyticActionManager productCouponAnalyticActionManager,
      UserModalityManager modalityManager) {
    return new RecentItemsAnalytics(cartHelper, modalityDrawerAnalyticsWrapper, productCouponAnalyticActionManager, modalityManager);
  }
}
