/*
 * Dagger module that generates an Android injector subcomponent for each gift card activity and
 * fragment. Every injector installs GiftCardModule, so each screen can resolve its presenter
 * binding, the balance ViewModel entry and GiftCardService. A screen left out of this list has no
 * injector, and injecting it fails at runtime.
 */
package com.taltelin.mobile.giftcard

import com.taltelin.mobile.giftcard.balance.BalanceFragment
import com.taltelin.mobile.giftcard.balance.GiftCardBalanceActivity
import com.taltelin.mobile.giftcard.balance.GiftCardFormFragment
import com.taltelin.mobile.giftcard.buyandmanage.BuyAndManageGiftCardsActivity
import com.taltelin.mobile.giftcard.ocr.CaptureFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class GiftCardFeatureModule {

    /**
     * Each injector is its own subcomponent. Unscoped bindings from GiftCardModule are therefore
     * created again for every injected instance and are not shared between screens.
     */
    @ContributesAndroidInjector(modules = [GiftCardModule::class])
    abstract fun contributesCaptureFragment(): CaptureFragment

    @ContributesAndroidInjector(modules = [GiftCardModule::class])
    abstract fun contributesGiftCardBalanceActivity(): GiftCardBalanceActivity

    @ContributesAndroidInjector(modules = [GiftCardModule::class])
    abstract fun contributesGiftCardFormFragment(): GiftCardFormFragment

    @ContributesAndroidInjector(modules = [GiftCardModule::class])
    abstract fun contributesBalanceFragment(): BalanceFragment

    @ContributesAndroidInjector(modules = [GiftCardModule::class])
    abstract fun contributesBuyAndManageGiftCardsActivity(): BuyAndManageGiftCardsActivity
}
