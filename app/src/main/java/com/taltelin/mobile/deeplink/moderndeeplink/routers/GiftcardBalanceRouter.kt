/*
 * Opens the gift card balance screen for the banner web path checkgiftcardbalance and for the app
 * authority gcbalance with path gcbalance. Both patterns share one code. Both when branches in
 * buildDeeplinkIntent return a plain explicit intent with no extras, so the link's contents never
 * reach the screen.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.giftcard.balance.GiftCardBalanceActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * This class routes to Checking GiftCard Balance screen.
 */
public class GiftcardBalanceRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {
    override fun isFeatureVisible(): Boolean {
        return true
    }
    override fun loadMatcher() {
        addWebUriToLoader("checkgiftcardbalance", GIFTCARDBALANCE)
        addAppUriToLoader("gcbalance", "gcbalance", GIFTCARDBALANCE)
    }
    public override fun getRoute(intent: Intent): Intent {
        return buildDeeplinkIntent(intent.data)
    }
    private fun buildDeeplinkIntent(uri: Uri?): Intent {
        return when (sURIMatcher.match(uri)) {
            GIFTCARDBALANCE -> {
                Intent(
                    mTaltelinContext.applicationContext,
                    GiftCardBalanceActivity::class.java
                )
            }
            else -> {
                Intent(
                    mTaltelinContext.applicationContext,
                    GiftCardBalanceActivity::class.java
                )
            }
        }
    }

    companion object {
        private const val GIFTCARDBALANCE: Int = 0
    }
}
