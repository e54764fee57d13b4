/*
 * Builds CouponQualifyingProductInteractor instances from five providers: the product manager,
 * telemeter, cart helper, user-modality manager and display-alert analytics wrapper. The providers
 * are stored when the factory is built and read only in get. get resolves each provider and passes
 * the values through newInstance to the interactor constructor. create is the static way to build
 * the factory, and newInstance skips the providers for callers that already hold the values.
 */
package com.taltelin.mobile.coupon.list.interactor;

import com.taltelin.bedrock.telemetry.Telemeter;
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper;
import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CouponQualifyingProductInteractor_Factory implements Factory<CouponQualifyingProductInteractor> {
  private final Provider<ProductManager> productManagerProvider;

  private final Provider<Telemeter> telemeterProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider;

  /**
   * The constructor only stores references and calls no provider, so building the factory resolves
   * nothing.
   */
  public CouponQualifyingProductInteractor_Factory(Provider<ProductManager> productManagerProvider,
      Provider<Telemeter> telemeterProvider, Provider<CartHelper> cartHelperProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider) {
    this.productManagerProvider = productManagerProvider;
    this.telemeterProvider = telemeterProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.displayAlertAnalyticsWrapperProvider = displayAlertAnalyticsWrapperProvider;
  }

  @Override
  public CouponQualifyingProductInteractor get() {
    // Each call runs every provider's get once, in constructor order, and returns a new
    // interactor.
    return newInstance(productManagerProvider.get(), telemeterProvider.get(), cartHelperProvider.get(), userModalityManagerProvider.get(), displayAlertAnalyticsWrapperProvider.get());
  }

  public static CouponQualifyingProductInteractor_Factory create(
      Provider<ProductManager> productManagerProvider, Provider<Telemeter> telemeterProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider) {
    return new CouponQualifyingProductInteractor_Factory(productManagerProvider, telemeterProvider, cartHelperProvider, userModalityManagerProvider, displayAlertAnalyticsWrapperProvider);
  }

  /**
   * The parameter order mirrors the interactor constructor. All five types differ, so a reordering
   * fails to compile instead of passing values to the wrong argument.
   */
  public static CouponQualifyingProductInteractor newInstance(ProductManager productManager,
      Telemeter telemeter, CartHelper cartHelper, UserModalityManager userModalityManager,
      DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper) {
    return new CouponQualifyingProductInteractor(productManager, telemeter, cartHelper, userModalityManager, displayAlertAnalyticsWrapper);
  }
}
