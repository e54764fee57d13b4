package com.taltelin.mobile.promotion.service.`is`

import com.taltelin.mobile.heroPromotion.service.ws.HeroPromotionApiModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The hero promotions: their service and the intent service that loads them.
 */
@Module(includes = [HeroPromotionApiModule::class])
interface PromotionsModule {
    @ContributesAndroidInjector
    fun contributePromotionIntentService(): PromotionIntentService
}
