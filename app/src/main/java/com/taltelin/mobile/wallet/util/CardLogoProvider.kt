/*
 * Picks the card artwork drawable for the injected banner and a card kind (credit or prepaid). The
 * method branches on card type first, then on banner, and loads one of the drawable resource ids
 * held in the companion object through ContextCompat; any banner other than FREDMEYER or RALPHS
 * gets the default image for that card type.
 */
package com.taltelin.mobile.wallet.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.context.TaltelinBanner
import javax.inject.Inject

class CardLogoProvider @Inject constructor (
    private val context: Context,
    private val banner: TaltelinBanner
) {

    enum class CardType {
        CREDIT,
        PREPAID
    }

    /**
     * The return type is nullable because ContextCompat.getDrawable is declared nullable. The
     * banner is fixed at injection, so only cardType changes the result between calls.
     */
    fun getCardLogoByBanner(cardType: CardType): Drawable? {
        return when (cardType) {
            CardType.CREDIT -> {
                // Only Fred Meyer and Ralphs have their own art. Every other banner falls back to
                // the Taltelin image.
                when (banner) {
                    Banners.FREDMEYER -> ContextCompat.getDrawable(context, fredMeyerCreditCardImage)
                    Banners.RALPHS -> ContextCompat.getDrawable(context, ralphsCreditCardImage)
                    else -> ContextCompat.getDrawable(context, taltelinCreditCardImage)
                }
            }

            // Prepaid cards follow the same fallback rule as credit cards, just with the rewards
            // debit art.
            CardType.PREPAID -> {
                when (banner) {
                    Banners.FREDMEYER -> ContextCompat.getDrawable(
                        context,
                        fredMeyerPrepaidCardImage
                    )

                    Banners.RALPHS -> ContextCompat.getDrawable(context, ralphsPrepaidCardImage)
                    else -> ContextCompat.getDrawable(context, taltelinPrepaidCardImage)
                }
            }
        }
    }

    /**
     * These are internal vars rather than constants, so code in the same module can reassign which
     * resource each case loads. The branches read them on every call, so a change applies to the
     * next lookup.
     */
    companion object {
        internal var fredMeyerCreditCardImage = com.taltelin.mobile.R.drawable.fm_credit_card
        internal var ralphsCreditCardImage = com.taltelin.mobile.R.drawable.ralphs_credit_card
        internal var taltelinCreditCardImage = com.taltelin.mobile.R.drawable.ic_vector_payment_card_kpmc
        internal var fredMeyerPrepaidCardImage =
            com.taltelin.mobile.R.drawable.ic_fm_rewards_debit_card
        internal var ralphsPrepaidCardImage = com.taltelin.mobile.R.drawable.ic_ralphs_rewards_debit_card
        internal var taltelinPrepaidCardImage = com.taltelin.mobile.R.drawable.ic_taltelin_rewards_card
    }
}
