/*
 * Dagger factory that creates a new RefillsFromListWebServiceAdapter each time get() runs, using
 * whatever PharmacyApi the provider returns at that moment. newInstance is the single place here
 * that calls the adapter constructor, and create is the static entry point that wraps a provider.
 */
package com.taltelin.mobile.pharmacy.service.ws;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class RefillsFromListWebServiceAdapter_Factory implements Factory<RefillsFromListWebServiceAdapter> {
    private final Provider<PharmacyApi> apiProvider;

    public RefillsFromListWebServiceAdapter_Factory(Provider<PharmacyApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public RefillsFromListWebServiceAdapter get() {
        return newInstance(apiProvider.get());
    }

    public static RefillsFromListWebServiceAdapter_Factory create(Provider<PharmacyApi> apiProvider) {
        return new RefillsFromListWebServiceAdapter_Factory(apiProvider);
    }

    public static RefillsFromListWebServiceAdapter newInstance(PharmacyApi api) {
        return new RefillsFromListWebServiceAdapter(api);
    }
}
