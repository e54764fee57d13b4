package com.taltelin.mobile.service

import com.taltelin.mobile.customerprofile.service.CustomerProfileModule
import com.taltelin.mobile.loyalty.config.LoyaltyApiModule
import com.taltelin.mobile.modality.di.ModalityServiceModule
import com.taltelin.mobile.rewards.config.RewardsModule
import com.taltelin.mobile.user.service.CustomerProfileIntentService
import com.taltelin.mobile.user.service.MappedGUIDIntentService
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Provides the customer intent services
 */
@Module(
    includes = [
        CustomerProfileModule::class,
        RewardsModule::class,
        ModalityServiceModule::class,
        LoyaltyApiModule::class
    ]
)
/**
 * Both services get the bindings of the four included modules through their generated
 * subcomponents.
 */
abstract class CustomerActionModule {

    /**
     * @return the customer profile service to provide the class
     */
    @ContributesAndroidInjector
    abstract fun contributeCustomerProfileService(): CustomerProfileIntentService

    /**
     * @return the mapped guid intent service to provide the class
     */
    @ContributesAndroidInjector
    abstract fun contributeMappedGUIDIntentService(): MappedGUIDIntentService
}
