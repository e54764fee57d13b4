/*
 * Creates CheckoutPriceChangeManager instances from a ClickListCheckout provider and a CartHelper
 * provider. The factory keeps only the providers, and each get() call reads both and passes them
 * to newInstance, which calls the constructor, so every call returns a new manager.
 */
package com.taltelin.mobile.checkout.ui.pricechange;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutPriceChangeManager_Factory implements Factory<CheckoutPriceChangeManager> {

    private final Provider<ClickListCheckout> clickListCheckoutProvider;

    private final Provider<CartHelper> cartHelperProvider;

    public CheckoutPriceChangeManager_Factory(Provider<ClickListCheckout> clickListCheckoutProvider,
            Provider<CartHelper> cartHelperProvider) {
        this.clickListCheckoutProvider = clickListCheckoutProvider;
        this.cartHelperProvider = cartHelperProvider;
    }

    @Override
    public CheckoutPriceChangeManager get() {
        // Arguments follow the constructor's order, ClickListCheckout first and CartHelper second.
        return newInstance(clickListCheckoutProvider.get(), cartHelperProvider.get());
    }

    public static CheckoutPriceChangeManager_Factory create(Provider<ClickListCheckout> clickListCheckoutProvider,
            Provider<CartHelper> cartHelperProvider) {
        return new CheckoutPriceChangeManager_Factory(clickListCheckoutProvider, cartHelperProvider);
    }

    /**
     * Usable directly with ready values, and get() also goes through it.
     */
    public static CheckoutPriceChangeManager newInstance(ClickListCheckout clickListCheckout, CartHelper cartHelper) {
        return new CheckoutPriceChangeManager(clickListCheckout, cartHelper);
    }
}
