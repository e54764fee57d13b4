package com.taltelin.mobile.moreinfo

import android.content.Context
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity.Companion.DefaultView
import com.taltelin.mobile.registration.ui.RegistrationActivity
import com.taltelin.mobile.util.app.TextViewHelper

/**
 * Opens the screen that the tapped phrase of the digital coupons FAQ names: registration for
 * "Create an account", and the shopper's card screens for linking or creating a card.
 */
class CouponTermsLinkClickListener(private val context: Context) : TextViewHelper.TextLinkClickListener {

    override fun onTextLinkClicked(linkText: String?, linkUrl: String?) {
        val intent = when (linkText) {
            CREATE_ACCOUNT_TEXT -> RegistrationActivity.IntentBuilder(context).create()
            LINK_SHOPPERS_CARD_TEXT ->
                ChooseDestinyActivity.buildChooseDestinyActivity(context, DefaultView.REGISTER_CARD)
            CREATE_SHOPPERS_CARD_TEXT ->
                ChooseDestinyActivity.buildChooseDestinyActivity(context, DefaultView.CREATE_CARD)
            else -> return
        }
        context.startActivity(intent)
    }

    private companion object {
        // The phrases FaqTopicFactory links in the coupons answer 2.
        const val CREATE_ACCOUNT_TEXT = "Create an account"
        const val LINK_SHOPPERS_CARD_TEXT = "Link your Shopper's Card"
        const val CREATE_SHOPPERS_CARD_TEXT = "Create a new Shopper's Card"
    }
}
