package com.taltelin.mobile.addressbook.service;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates AddressValidationService from its single AddressValidationApi dependency.
 */
public final class AddressValidationService_Factory
        implements Factory<AddressValidationService> {
    private final Provider<AddressValidationApi> addressValidationApiProvider;

    public AddressValidationService_Factory(
            Provider<AddressValidationApi> addressValidationApiProvider
    ) {
        this.addressValidationApiProvider = addressValidationApiProvider;
    }

    /**
     * Creates a new instance of the service.
     *
     * @return AddressValidationService
     */
    @Override
    public AddressValidationService get() {
        // The api is taken from the provider on every call. Each service therefore gets whatever
        // instance the provider yields at that moment, shared or new.
        return newInstance(addressValidationApiProvider.get());
    }

    /**
     * create. Creates a new instance of AddressValidationService_Factory.
     *
     * @param addressValidationApiProvider Provider of the AddressValidationApi.
     *
     * @return A new instance of AddressValidationService_Factory.
     */
    public static AddressValidationService_Factory create(
            Provider<AddressValidationApi> addressValidationApiProvider
    ) {
        return new AddressValidationService_Factory(addressValidationApiProvider);
    }

    /**
     * newInstance. Method for creating a new instance of the AddressValidationService.
     *
     * @param addressValidationApi AddressValidationApi.
     *
     * @return AddressValidationService
     */
    public static AddressValidationService newInstance(
            AddressValidationApi addressValidationApi
    ) {
        return new AddressValidationService(addressValidationApi);
    }
}
