/*
 * Supplies the AddressValidationApi binding: each get call fetches a Retrofit instance from its
 * provider and passes it to
 * AddressValidationServiceModule.Companion.provideAddressValidationService, which builds the api.
 */
package com.taltelin.mobile.addressbook.config;

import com.taltelin.mobile.addressbook.service.AddressValidationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AddressValidationServiceModule_Companion_ProvideAddressValidationServiceFactory
        implements Factory<AddressValidationApi> {
    private final Provider<Retrofit> retrofitProvider;

    public AddressValidationServiceModule_Companion_ProvideAddressValidationServiceFactory(
            Provider<Retrofit> retrofitProvider
    ) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AddressValidationApi get() {
        return provideAddressValidationService(retrofitProvider.get());
    }

    /**
     * Only stores the Retrofit provider; no Retrofit instance is fetched until get is called.
     */
    public static AddressValidationServiceModule_Companion_ProvideAddressValidationServiceFactory create(
            Provider<Retrofit> retrofitProvider
    ) {
        return new AddressValidationServiceModule_Companion_ProvideAddressValidationServiceFactory(
                retrofitProvider);
    }

    /**
     * Provides the address validation api, rejecting a null result.
     */
    public static AddressValidationApi provideAddressValidationService(
            Retrofit retrofit
    ) {
        // If the module method returns null, this check throws with the message below, so a null
        // AddressValidationApi never reaches code injected with it.
        return Preconditions.checkNotNull(
                AddressValidationServiceModule.Companion.provideAddressValidationService(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
