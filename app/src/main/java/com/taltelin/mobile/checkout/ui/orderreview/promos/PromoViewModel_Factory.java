/*
 * Creates PromoViewModel instances from four providers: ClickListCheckout,
 * UpdateOrderServiceManager, PlaceOrderObjectLiveData and PromoAnalyticsManager. The factory
 * stores only the providers and resolves nothing when it is built. Each get() call asks all four
 * providers for a value at that moment and passes them to newInstance, which calls the
 * PromoViewModel constructor, so every get() returns a new view model. create wraps the providers
 * into a factory, and newInstance can be used on its own when the four values are already
 * available.
 */
package com.taltelin.mobile.checkout.ui.orderreview.promos;

import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.checkout.interactors.UpdateOrderServiceManager;
import com.taltelin.mobile.checkout.ui.orderreview.PlaceOrderObjectLiveData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromoViewModel_Factory implements Factory<PromoViewModel> {

    /**
     * Resolved only inside get(), never in the constructor, so building the factory does not build
     * any dependency.
     */
    private final Provider<ClickListCheckout> clickListCheckoutProvider;

    private final Provider<UpdateOrderServiceManager> updateOrderServiceManagerProvider;

    private final Provider<PlaceOrderObjectLiveData> placeOrderObjectLiveDataProvider;

    private final Provider<PromoAnalyticsManager> promoAnalyticsManagerProvider;

    public PromoViewModel_Factory(Provider<ClickListCheckout> clickListCheckoutProvider,
            Provider<UpdateOrderServiceManager> updateOrderServiceManagerProvider,
            Provider<PlaceOrderObjectLiveData> placeOrderObjectLiveDataProvider,
            Provider<PromoAnalyticsManager> promoAnalyticsManagerProvider) {
        this.clickListCheckoutProvider = clickListCheckoutProvider;
        this.updateOrderServiceManagerProvider = updateOrderServiceManagerProvider;
        this.placeOrderObjectLiveDataProvider = placeOrderObjectLiveDataProvider;
        this.promoAnalyticsManagerProvider = promoAnalyticsManagerProvider;
    }

    @Override
    public PromoViewModel get() {
        // The providers are queried in the same order as the constructor's parameters, so a change
        // to that parameter list means changing this call, create and newInstance together.
        return newInstance(clickListCheckoutProvider.get(), updateOrderServiceManagerProvider.get(),
                placeOrderObjectLiveDataProvider.get(), promoAnalyticsManagerProvider.get());
    }

    public static PromoViewModel_Factory create(Provider<ClickListCheckout> clickListCheckoutProvider,
            Provider<UpdateOrderServiceManager> updateOrderServiceManagerProvider,
            Provider<PlaceOrderObjectLiveData> placeOrderObjectLiveDataProvider,
            Provider<PromoAnalyticsManager> promoAnalyticsManagerProvider) {
        return new PromoViewModel_Factory(clickListCheckoutProvider, updateOrderServiceManagerProvider,
                placeOrderObjectLiveDataProvider, promoAnalyticsManagerProvider);
    }

    /**
     * Takes ready values instead of providers, so no provider lookup happens here.
     */
    public static PromoViewModel newInstance(ClickListCheckout clickListCheckout,
            UpdateOrderServiceManager updateOrderServiceManager, PlaceOrderObjectLiveData placeOrderObject,
            PromoAnalyticsManager promoAnalyticsManager) {
        return new PromoViewModel(clickListCheckout, updateOrderServiceManager, placeOrderObject,
                promoAnalyticsManager);
    }
}
