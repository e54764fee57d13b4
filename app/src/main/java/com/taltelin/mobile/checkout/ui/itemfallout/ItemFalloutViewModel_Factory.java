/*
 * Builds ItemFalloutViewModel instances from seven providers kept since construction. get()
 * resolves every provider in field order and passes the values to newInstance, which runs the view
 * model constructor. create mirrors the constructor, and newInstance can be called with ready-made
 * dependencies. The last dependency, ItemFalloutAnalyticsManager, has its own factory in this
 * package, which is a Provider and so can fill that slot.
 */
package com.taltelin.mobile.checkout.ui.itemfallout;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.controller.CheckoutHost;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemFalloutViewModel_Factory implements Factory<ItemFalloutViewModel> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ClickListCheckout> clickListCheckoutProvider;

  private final Provider<ProductManager> productManagerProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<CheckoutHost> checkoutHostProvider;

  /**
   * This provider is resolved on each get() like the others. One view model and its analytics
   * manager share a ClickListCheckout only if the ClickListCheckout providers hand back the same
   * object.
   */
  private final Provider<ItemFalloutAnalyticsManager> itemFalloutAnalyticsManagerProvider;

  public ItemFalloutViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<CheckoutHost> checkoutHostProvider,
      Provider<ItemFalloutAnalyticsManager> itemFalloutAnalyticsManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.clickListCheckoutProvider = clickListCheckoutProvider;
    this.productManagerProvider = productManagerProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.checkoutHostProvider = checkoutHostProvider;
    this.itemFalloutAnalyticsManagerProvider = itemFalloutAnalyticsManagerProvider;
  }

  /**
   * Seven provider get() calls happen per view model, left to right. If any provider throws, no
   * view model is built and the exception reaches the caller.
   */
  @Override
  public ItemFalloutViewModel get() {
    return newInstance(taltelinContextProvider.get(), cartHelperProvider.get(), clickListCheckoutProvider.get(), productManagerProvider.get(), configurationComponentProvider.get(), checkoutHostProvider.get(), itemFalloutAnalyticsManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same argument order.
   */
  public static ItemFalloutViewModel_Factory create(Provider<TaltelinContext> taltelinContextProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ClickListCheckout> clickListCheckoutProvider,
      Provider<ProductManager> productManagerProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<CheckoutHost> checkoutHostProvider,
      Provider<ItemFalloutAnalyticsManager> itemFalloutAnalyticsManagerProvider) {
    return new ItemFalloutViewModel_Factory(taltelinContextProvider, cartHelperProvider, clickListCheckoutProvider, productManagerProvider, configurationComponentProvider, checkoutHostProvider, itemFalloutAnalyticsManagerProvider);
  }

  /**
   * Parameter order follows the ItemFalloutViewModel constructor. Keep this method, get(), the
   * fields and both factory entry points in step when that constructor changes.
   */
  public static ItemFalloutViewModel newInstance(TaltelinContext taltelinContext,
      CartHelper cartHelper, ClickListCheckout clickListCheckout, ProductManager productManager,
      ConfigurationComponent configurationComponent, CheckoutHost checkoutHost,
      ItemFalloutAnalyticsManager itemFalloutAnalyticsManager) {
    return new ItemFalloutViewModel(taltelinContext, cartHelper, clickListCheckout, productManager, configurationComponent, checkoutHost, itemFalloutAnalyticsManager);
  }
}
