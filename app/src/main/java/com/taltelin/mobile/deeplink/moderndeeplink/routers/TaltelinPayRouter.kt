/*
 * Opens the pay screen for a single app-scheme pattern, and before that may report the link to
 * Adobe Mobile analytics. The link is accepted only while its navigation item is visible. getRoute
 * tracks first, then returns an intent that does not depend on the link.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.adobe.mobile.Config
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.krogerpay.TaltelinPayActivity
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * Class implementing logic for TaltelinPay deeplink routing
 */
public class TaltelinPayRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation,
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {

    override fun loadMatcher() {
        addAppUriToLoader("krogerpay", "krogerpay", 0)
    }

    override fun isFeatureVisible(): Boolean {
        return checkFeatureVisibility(42)
    }

    public override fun getRoute(intent: Intent): Intent {
        optionallyTrackDeepLink(intent.data)
        return TaltelinPayActivity.buildIntent(
            taltelinContext.applicationContext
        )
    }

    /**
     * Sends the deep link to Adobe tracking only when its `a.deeplink.id` query parameter
     * starts with `da.google`.
     */
    private fun optionallyTrackDeepLink(uri: Uri?) {
        val digitalAssistantValue = uri?.getQueryParameter(ANALYTICS_DEEP_LINK_PARAM)
        // A null URI or a missing parameter leaves the value null, and the elvis makes shouldTrack
        // false. The prefix test ignores case, so DA.Google.x is tracked and email is not.
        val shouldTrack = digitalAssistantValue?.startsWith(
            DIGITAL_ASSISTANT_VAL,
            ignoreCase = true
        ) ?: false

        if (shouldTrack) {
            Config.trackAdobeDeepLink(uri)
        }
    }

    companion object {
        private const val ANALYTICS_DEEP_LINK_PARAM = "a.deeplink.id"
        private const val DIGITAL_ASSISTANT_VAL = "da.google"
    }
}
