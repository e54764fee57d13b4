/*
 * Builds ItemWarningAndReviewViewModel instances from providers of ClickListCheckout, CartHelper
 * and ConfigurationComponent, kept since construction. get() resolves them in that order and
 * passes them to newInstance, which calls the view model constructor.
 */
package com.taltelin.mobile.checkout.ui.itemwarningsandreview;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.configuration.ConfigurationComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemWarningAndReviewViewModel_Factory implements Factory<ItemWarningAndReviewViewModel> {
  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public ItemWarningAndReviewViewModel_Factory(
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.configurationComponentProvider = configurationComponentProvider;
  }

  /**
   * Returns a new view model per call, and every provider is queried on every call. Whether the
   * three dependencies are shared between view models depends only on those providers.
   */
  @Override
  public ItemWarningAndReviewViewModel get() {
    return newInstance(clickListCheckoutProvider.get(), cartHelperProvider.get(), configurationComponentProvider.get());
  }

  public static ItemWarningAndReviewViewModel_Factory create(
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new ItemWarningAndReviewViewModel_Factory(clickListCheckoutProvider, cartHelperProvider, configurationComponentProvider);
  }

  /**
   * Argument order is ClickListCheckout, CartHelper, ConfigurationComponent, matching both the
   * constructor and get().
   */
  public static ItemWarningAndReviewViewModel newInstance(ClickListCheckout clickListCheckout,
      CartHelper cartHelper, ConfigurationComponent configurationComponent) {
    return new ItemWarningAndReviewViewModel(clickListCheckout, cartHelper, configurationComponent);
  }
}
