package com.taltelin.mobile.service

import com.taltelin.mobile.aislefeedback.di.AisleLocationModule
import com.taltelin.mobile.aislefeedback.service.AisleLocationFeedbackIntentService
import dagger.Module
import dagger.android.ContributesAndroidInjector

/***
 * Provides the aisle location feedback intent service
 */
@Module(
    includes = [AisleLocationModule::class]
)
/**
 * The generated subcomponent lets the intent service receive bindings from AisleLocationModule.
 */
abstract class AisleLocationFeedbackModule {

    /**
     * @return the Aisle Location Feedback service to provide the class
     */
    @ContributesAndroidInjector
    abstract fun contributeAisleLocationFeedbackIntentService(): AisleLocationFeedbackIntentService
}
