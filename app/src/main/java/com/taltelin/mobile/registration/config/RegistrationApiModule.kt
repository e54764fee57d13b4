package com.taltelin.mobile.registration.config

import com.taltelin.mobile.registration.service.RegistrationApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * Dagger Module to provide the Registration Api Service.
 */
@Module
internal class RegistrationApiModule {

    /**
     * Needs a Retrofit binding from an enclosing component. The binding is unscoped, so every
     * injection creates a new API object.
     */
    @Provides
    fun provideRegistrationApi(retrofit: Retrofit): RegistrationApi =
        retrofit.create(RegistrationApi::class.java)
}
