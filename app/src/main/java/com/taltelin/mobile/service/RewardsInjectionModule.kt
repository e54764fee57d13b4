package com.taltelin.mobile.service

import com.taltelin.mobile.loyalty.service.LoyaltyRewardsWebviewService
import com.taltelin.mobile.rewards.config.RewardsModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

/***
 * Provides the loyalty rewards webview service
 */
@Module(
    includes = [RewardsModule::class]
)
/**
 * The webview service receives RewardsModule bindings through its generated subcomponent.
 */
abstract class RewardsInjectionModule {

    /**
     * @return the loyalty rewards webview service to provide the class
     */
    @ContributesAndroidInjector
    abstract fun contributeLoyaltyRewardsWebViewService(): LoyaltyRewardsWebviewService

}
