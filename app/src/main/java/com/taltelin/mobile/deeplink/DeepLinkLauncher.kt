/*
 * Turns a deep link URL into navigation: UrlRouter picks a parser from the app navigation, parse()
 * runs first, and the parser then decides between an in-app feature and a browser redirect. Routed
 * features with extras go through FeatureLauncher or the coupon navigator; exceptions thrown
 * inside launch's try block are logged and swallowed, so a bad link opens nothing.
 */
package com.taltelin.mobile.deeplink

import android.content.Context
import android.util.Log
import com.taltelin.mobile.HasApplicationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.fragments.common.FeatureLauncher
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.util.LayoutTypeSpecifications

object DeepLinkLauncher {

    private const val LOG_TAG = "DeepLinkLauncher"

    fun launch(activity: Context, taltelinContext: TaltelinContext, promoUrl: String, analyticsData: Map<String, String>? = null) {
        val parser = UrlRouter(promoUrl).getUrlParser((activity.applicationContext as HasApplicationComponent).appComponent.navigation())
        try {
            parser.parse()

            if (parser.isValidAppUrl()) {
                launchAppFeature(activity, taltelinContext, parser, analyticsData)
            } else {
                // A null redirect URL throws here and ends up in the catch below, which only logs
                // it.
                launchBrowserFeature(activity, parser.generateWebRedirectURL()!!)
            }
        } catch (e: Exception) {
            Log.e(LOG_TAG, "URL parser failed to parse the promo URL.${e.message}")
        }
    }

    /**
     * Opens the trimmed web url in a browser.
     */
    private fun launchBrowserFeature(activity: Context, webURL: String) {
        // The trim predicate strips leading and trailing characters at or below a space, so
        // control characters go as well as spaces.
        activity.startActivity(IntentUtil.buildIntentForOpeningWebpage(webURL.trim { it <= ' ' }))
    }

    /**
     * Handles the navigation inside the app, launching the feature the parsed url routes to.
     */
    private fun launchAppFeature(activity: Context, taltelinContext: TaltelinContext, parser: UrlParser, analyticsData: Map<String, String>?) {
        val item: ApplicationNavigationItem? = parser.getApplicationNavigationItem()

        val extras: CharSequence? = parser.getExtrasForRoutedFeature()
        // Null or empty extras mean the feature is launched by its id alone.
        if (extras.isNullOrEmpty()) {
            FeatureLauncher.launch(item!!.id)
        } else {
            // With extras present, only ids 7 and 18 do anything; any other id launches nothing.
            if (item!!.id == 7)
                // A link without analytics data (a push or promo) has no carousel position.
                launchCouponFeature(activity, taltelinContext, parser, analyticsData?.get("itemIndex"))
            else if(item.id == 18){
                // Extras are ignored for this id, so it behaves like the no-extras case.
                FeatureLauncher.launch(item.id)
            }

        }
    }

    /**
     * Navigates to the coupon destination of the parsed url.
     */
    private fun launchCouponFeature(activity: Context, taltelinContext: TaltelinContext, parser: UrlParser, position: String?) {
        val mayHaveAppDestination = parser.hasAuxiliaryAppDestination()
        val isSmallDevice = LayoutTypeSpecifications.isThisDeviceSmall(activity)
        val navigator = HeroCouponFeatureNavigator(mayHaveAppDestination, isSmallDevice)
        // Extras are read again from the parser rather than passed in from launchAppFeature.
        navigator.navigateToCouponActivity(activity, taltelinContext, parser.getExtrasForRoutedFeature()!!, position)
    }
}
