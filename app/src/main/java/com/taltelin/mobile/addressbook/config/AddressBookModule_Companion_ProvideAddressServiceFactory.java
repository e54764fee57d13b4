/*
 * Supplies the AddressApi binding by fetching a Retrofit instance from its provider on each get
 * call and passing it to AddressBookModule.Companion.provideAddressService, which builds the api.
 */
package com.taltelin.mobile.addressbook.config;

import com.taltelin.mobile.addressbook.service.AddressApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AddressBookModule_Companion_ProvideAddressServiceFactory
        implements Factory<AddressApi> {
    private final Provider<Retrofit> retrofitProvider;

    public AddressBookModule_Companion_ProvideAddressServiceFactory(
            Provider<Retrofit> retrofitProvider
    ) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AddressApi get() {
        return provideAddressService(retrofitProvider.get());
    }

    /**
     * Only wraps the Retrofit provider; no Retrofit instance is requested until get runs.
     */
    public static AddressBookModule_Companion_ProvideAddressServiceFactory create(
            Provider<Retrofit> retrofitProvider
    ) {
        return new AddressBookModule_Companion_ProvideAddressServiceFactory(retrofitProvider);
    }

    /**
     * Provides the address api, rejecting a null result.
     */
    public static AddressApi provideAddressService(
            Retrofit retrofit
    ) {
        // A null from the module method fails here with this message, so callers that expect a
        // non-null AddressApi never receive one.
        return Preconditions.checkNotNull(
                AddressBookModule.Companion.provideAddressService(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
