package com.taltelin.mobile.giftcard.model

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import javax.inject.Inject

/**
 * BuyAndManageGiftCardsViewModel class which is primarily the Model for the BuyAndManageGiftCard screen.
 * It will be providing all the helper methods required for View. Also, it provides states to
 * View for processing various post processing.
 */
class BuyAndManageGiftCardsViewModel @Inject constructor(
    val taltelinContext: TaltelinContext,
    val configurationComponent: ConfigurationComponent
) : ViewModel() {

    val buyRetailerGiftCardsUrl: String
    /**
     * Defaults to true, but init overwrites it before any caller can read it.
     */
    var shouldShowBuyBannerGiftCard = true

    init {
        // The Taltelin banner has its own retailer gift card URL resource. Every other banner shares
        // one.
        buyRetailerGiftCardsUrl = if (taltelinContext.banner == Banners.TALTELIN) {
            BannerizeHelper.bannerize(
                taltelinContext.applicationContext, R.string.url_buy_retail_gift_cards_taltelin, taltelinContext
            )
        } else {
            BannerizeHelper.bannerize(
                taltelinContext.applicationContext, R.string.url_buy_retail_gift_cards, taltelinContext
            )
        }

        // Visibility is decided once, at construction. A blank resolved URL hides the buy banner
        // card option.
        getBuyBannerGiftCardUrl().let {
            shouldShowBuyBannerGiftCard = !it.isNullOrBlank()
        }
    }

    fun getBuyBannerGiftCardUrl(): String {
        val bootstrapBuyTaltelinGiftCardUrl =
            configurationComponent.getBootstrapFeatureValue(BootstrapFeatureWrapper.BootstrapFeature.BANNER_GIFT_CARD_LINK)

        // A non-blank bootstrap BANNER_GIFT_CARD_LINK overrides the string resource, and a null or
        // blank value falls back to it. Either choice is bannerized.
        return BannerizeHelper.bannerize(
            if (bootstrapBuyTaltelinGiftCardUrl.isNullOrBlank()) {
                taltelinContext.applicationContext.getString(R.string.url_buy_banner_gift_cards)
            } else {
                bootstrapBuyTaltelinGiftCardUrl
            },
            taltelinContext
        )
    }

    fun getBannerizedCardBalanceText(): String =
        BannerizeHelper.bannerize(taltelinContext.applicationContext, R.string.buy_manage_check_balance, taltelinContext)

    fun getBannerizedBuyBannerGiftCardsText(): String =
        BannerizeHelper.bannerize(taltelinContext.applicationContext, R.string.buy_manage_buy_banner_cards, taltelinContext)

    companion object {
        const val BUY_MANAGE_GIFT_CARD_VIEW_MODEL: String = "buyAndManageGiftCardsViewModel"
    }
}
