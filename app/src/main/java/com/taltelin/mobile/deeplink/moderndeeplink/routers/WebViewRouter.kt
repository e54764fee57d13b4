/*
 * Acts as the catch-all router: it claims every intent and registers no patterns, so the intent's
 * scheme alone decides the route. For http and https links it records a leave-app analytics
 * scenario, passes the URL through Visitor.appendToURL and picks a browser intent; any other
 * scheme leads to the home screen. findBrowserToLaunch asks the package manager which activities
 * can view web pages. It returns a direct intent for one preferred package if that package is
 * found, and otherwise builds a chooser from the remaining browsers, leaving out this app itself.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.adobe.mobile.Visitor
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.ui.navigation.Navigation
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.IntentUtil

import javax.inject.Inject

/**
 * Web view router.
 */
class WebViewRouter @Inject constructor(
    taltelinContext: TaltelinContext,
    navigation: Navigation,
    private val analyticsManager: AnalyticsManager
) : TaltelinDeepLinkRouter(taltelinContext, navigation) {
    /**
     * Always true, so this router stays usable as a fallback; TipRateRouter.getRoute builds it
     * directly when it cannot open its own screen.
     */
    override fun isFeatureVisible(): Boolean = true

    override fun loadMatcher() {
        // not required since all the URIs are passed out so it's filtered via getRoute
    }

    override fun getRoute(intent: Intent): Intent {
        var i: Intent
        if (intent.scheme == "http" || intent.scheme == "https") {
            val urlStr: String? = intent.dataString
            val appendedUrl = Visitor.appendToURL(urlStr)
            // The analytics event carries the URL as it was before Visitor.appendToURL, with an
            // empty string when the intent has no data string.
            analyticsManager.sendScenarioAnalytics(
                StartNavigateScenario(
                    AnalyticsPageName.HomePages.Home,
                    ComponentName.Home,
                    UsageContext.Custom(USAGE_CONTEXT_NO_VALUE),
                    StartNavigateExitApp.IsLeavingApp(urlStr ?: "")
                )
            )
            i = findBrowserToLaunch(mTaltelinContext.applicationContext, appendedUrl)
        } else {
            i = HomeActivity.buildHomeActivityIntent(mTaltelinContext.applicationContext)
        }
        return i
    }

    // Prefers Chrome; otherwise offers a chooser of the other installed browsers
    private fun findBrowserToLaunch(context: Context, url: String): Intent {
        // The fixed http URL serves only as a probe so queryIntentActivities lists the apps that
        // view web pages; the real URL goes into the intents built later.
        val findWebBrowsersIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"))
        val packageName: String = context.applicationInfo.packageName
        val otherBrowsersIntents: MutableList<Intent> = ArrayList()
        val resolveInfoList = context.packageManager.queryIntentActivities(findWebBrowsersIntent, 0)
        if (!resolveInfoList.isNullOrEmpty()) {
            for (ri in resolveInfoList) {
                // The preferred package returns at once, so any browsers collected before it are
                // dropped and no chooser is built.
                if (ri.activityInfo.packageName == "com.android.chrome") {
                    val chromeIntent = buildIntentForBrowser(ri.activityInfo.packageName, url)
                    return chromeIntent
                } else if (ri.activityInfo.packageName != packageName) {
                    otherBrowsersIntents.add(buildIntentForBrowser(ri.activityInfo.packageName, url))
                }
            }
        }

        // now, if chrome or any browser not found.
        val launchIntent: Intent // either the choose browser client activity, or the home page
        when (otherBrowsersIntents.size) {
            0 // if no brower clients at all, then launch home page
            -> {
                // show a pop up toast & error msg.
                GUIUtil.displayMessage(
                    context,
                    context.resources.getString(R.string.error_no_browser_client)
                )
                launchIntent = HomeActivity.buildHomeActivityIntent(context)
            }
            else // otherwise let the user choose among the browser clients
            -> {
                // The first browser becomes the chooser's target and is removed before the rest
                // become EXTRA_INITIAL_INTENTS, so it is not listed twice; with browsers A, B and
                // C, A is the target and [B, C] are the extra entries.
                launchIntent = Intent.createChooser(otherBrowsersIntents.removeAt(0), "Choose a browser")
                val otherBrowsersIntentArray =
                    otherBrowsersIntents.toTypedArray()
                launchIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherBrowsersIntentArray)
            }
        }
        return launchIntent
    }

    private fun buildIntentForBrowser(packageName: String, url: String): Intent {
        val intent = IntentUtil.buildIntentForOpeningWebpage(url)
        intent.setPackage(packageName)
        return intent
    }

    /**
     * Claiming every intent fits with loadMatcher registering nothing; getRoute decides by scheme
     * instead.
     */
    override fun handlesIntent(intent: Intent): Boolean {
        return true
    }

    companion object {
        private const val USAGE_CONTEXT_NO_VALUE = "no relevant value"
    }
}
