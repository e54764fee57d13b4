/*
 * Dagger module that builds the address validation API from the injected Retrofit; the provider
 * sits in a companion object because the module class is abstract.
 */
package com.taltelin.mobile.addressbook.config

import com.taltelin.mobile.addressbook.service.AddressValidationApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Provides the address validation API.
 */
@Module
abstract class AddressValidationServiceModule {

    companion object {
        @Provides
        fun provideAddressValidationService(retrofit: Retrofit): AddressValidationApi =
            retrofit.create(AddressValidationApi::class.java)
    }
}
