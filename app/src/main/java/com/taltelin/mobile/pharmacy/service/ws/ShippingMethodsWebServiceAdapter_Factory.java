/*
 * Dagger factory for ShippingMethodsWebServiceAdapter. It stores the PharmacyApi provider given to
 * create or to the constructor, and get() fetches an API from it and passes that to newInstance.
 */
package com.taltelin.mobile.pharmacy.service.ws;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ShippingMethodsWebServiceAdapter_Factory
        implements Factory<ShippingMethodsWebServiceAdapter> {
    private final Provider<PharmacyApi> pharmacyApiProvider;

    public ShippingMethodsWebServiceAdapter_Factory(
            Provider<PharmacyApi> pharmacyApiProvider) {
        this.pharmacyApiProvider = pharmacyApiProvider;
    }

    @Override
    public ShippingMethodsWebServiceAdapter get() {
        // Nothing is cached here: every get() builds a separate adapter, so two calls yield two
        // instances.
        return newInstance(
                pharmacyApiProvider.get());
    }

    public static ShippingMethodsWebServiceAdapter_Factory create(
            Provider<PharmacyApi> pharmacyApiProvider) {
        return new ShippingMethodsWebServiceAdapter_Factory(
                pharmacyApiProvider);
    }

    public static ShippingMethodsWebServiceAdapter newInstance(
            PharmacyApi pharmacyApi) {
        return new ShippingMethodsWebServiceAdapter(
                pharmacyApi);
    }
}
