/*
 * Creates CheckoutPriceChangeViewModel instances from five providers: a DetachableResultsReceiver,
 * a CheckoutPriceChangeManager, a PriceChangeAnalyticManager, a CheckoutHost and a
 * ClickListCheckout. The factory stores only the providers and asks them for nothing until get()
 * is called. Each get() reads all five providers once and passes the values to newInstance, which
 * calls the view model constructor, so every call yields a new view model. create wraps the
 * providers into a factory, and newInstance serves callers that already have all five values.
 */
package com.taltelin.mobile.checkout.ui.pricechange;

import com.taltelin.mobile.checkout.controller.CheckoutHost;
import com.taltelin.mobile.checkout.domain.ClickListCheckout;
import com.taltelin.mobile.service.DetachableResultsReceiver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckoutPriceChangeViewModel_Factory implements Factory<CheckoutPriceChangeViewModel> {

    private final Provider<DetachableResultsReceiver> resultsReceiverProvider;

    /**
     * Where this provider is backed by CheckoutPriceChangeManager_Factory, each get() here also
     * builds a new manager.
     */
    private final Provider<CheckoutPriceChangeManager> priceChangeManagerProvider;

    /**
     * Where this provider is backed by PriceChangeAnalyticManager_Factory, each call also builds a
     * new analytics manager.
     */
    private final Provider<PriceChangeAnalyticManager> priceChangeAnalyticManagerProvider;

    private final Provider<CheckoutHost> checkoutHostProvider;

    private final Provider<ClickListCheckout> clickListCheckoutProvider;

    public CheckoutPriceChangeViewModel_Factory(Provider<DetachableResultsReceiver> resultsReceiverProvider,
            Provider<CheckoutPriceChangeManager> priceChangeManagerProvider,
            Provider<PriceChangeAnalyticManager> priceChangeAnalyticManagerProvider,
            Provider<CheckoutHost> checkoutHostProvider, Provider<ClickListCheckout> clickListCheckoutProvider) {
        this.resultsReceiverProvider = resultsReceiverProvider;
        this.priceChangeManagerProvider = priceChangeManagerProvider;
        this.priceChangeAnalyticManagerProvider = priceChangeAnalyticManagerProvider;
        this.checkoutHostProvider = checkoutHostProvider;
        this.clickListCheckoutProvider = clickListCheckoutProvider;
    }

    @Override
    public CheckoutPriceChangeViewModel get() {
        // Values are taken in the constructor's parameter order, so reordering that constructor
        // means updating this call, create and newInstance together.
        return newInstance(resultsReceiverProvider.get(), priceChangeManagerProvider.get(),
                priceChangeAnalyticManagerProvider.get(), checkoutHostProvider.get(), clickListCheckoutProvider.get());
    }

    public static CheckoutPriceChangeViewModel_Factory create(
            Provider<DetachableResultsReceiver> resultsReceiverProvider,
            Provider<CheckoutPriceChangeManager> priceChangeManagerProvider,
            Provider<PriceChangeAnalyticManager> priceChangeAnalyticManagerProvider,
            Provider<CheckoutHost> checkoutHostProvider, Provider<ClickListCheckout> clickListCheckoutProvider) {
        return new CheckoutPriceChangeViewModel_Factory(resultsReceiverProvider, priceChangeManagerProvider,
                priceChangeAnalyticManagerProvider, checkoutHostProvider, clickListCheckoutProvider);
    }

    /**
     * Takes ready values, so no provider lookup happens; the order of arguments is the
     * constructor's.
     */
    public static CheckoutPriceChangeViewModel newInstance(DetachableResultsReceiver resultsReceiver,
            CheckoutPriceChangeManager priceChangeManager, PriceChangeAnalyticManager priceChangeAnalyticManager,
            CheckoutHost checkoutHost, ClickListCheckout clickListCheckout) {
        return new CheckoutPriceChangeViewModel(resultsReceiver, priceChangeManager, priceChangeAnalyticManager,
                checkoutHost, clickListCheckout);
    }
}
