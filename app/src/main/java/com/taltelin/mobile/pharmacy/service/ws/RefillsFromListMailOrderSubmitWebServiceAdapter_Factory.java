/*
 * Dagger factory for RefillsFromListMailOrderSubmitWebServiceAdapter: it keeps a PharmacyApi
 * provider, and get() fetches the API and wraps it in a new adapter through newInstance. create
 * builds the factory from the provider, while newInstance alone skips the provider when an API is
 * already at hand.
 */
package com.taltelin.mobile.pharmacy.service.ws;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefillsFromListMailOrderSubmitWebServiceAdapter_Factory implements Factory<RefillsFromListMailOrderSubmitWebServiceAdapter> {
    private final Provider<PharmacyApi> apiProvider;

    public RefillsFromListMailOrderSubmitWebServiceAdapter_Factory(Provider<PharmacyApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public RefillsFromListMailOrderSubmitWebServiceAdapter get() {
        return newInstance(apiProvider.get());
    }

    public static RefillsFromListMailOrderSubmitWebServiceAdapter_Factory create(Provider<PharmacyApi> apiProvider) {
        return new RefillsFromListMailOrderSubmitWebServiceAdapter_Factory(apiProvider);
    }

    public static RefillsFromListMailOrderSubmitWebServiceAdapter newInstance(PharmacyApi api) {
        return new RefillsFromListMailOrderSubmitWebServiceAdapter(api);
    }
}
