package com.taltelin.mobile.aislefeedback.di

import com.taltelin.mobile.aislefeedback.service.AisleLocationFeedbackApi

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

/**
 * Dagger module for [AisleLocationFeedbackApi]
 *
 * Dagger purpose: Since Retrofit interfaces need factory to create the implementation class,
 * we use dagger modules to provide instance of the api class.
 */
@Module
class AisleLocationModule {
    /**
     * Unscoped provider, so each injection gets a fresh proxy created by the given Retrofit
     * instance.
     */
    @Provides
    fun providesAisleLocationFeedbackApi(retrofit: Retrofit): AisleLocationFeedbackApi =
        retrofit.create(AisleLocationFeedbackApi::class.java)
}
