/*
 * Backs the FAQ screen by exposing the injected topic source, building the final form of a topic
 * URL, and reporting an analytics scenario when a topic link leads out of the app. The URL is
 * first passed through the banner helper with the injected banner, and only that result goes to
 * the Adobe Visitor appender. The two methods keep no shared state, so they can be called in any
 * order.
 */
package com.taltelin.mobile.moreinfo

import androidx.lifecycle.ViewModel
import com.adobe.mobile.Visitor
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.banner.ConfigurableBanner
import com.taltelin.mobile.moreinfo.domain.FaqTopics
import javax.inject.Inject

class FaqViewModel @Inject constructor(
    val topics: FaqTopics,
    private val analyticsManager: AnalyticsManager,
    private val banner: ConfigurableBanner
) : ViewModel() {

    /**
     * Order matters: the banner step runs first, and Visitor.appendToURL then appends the Adobe
     * visitor identifiers to that already rewritten URL.
     */
    fun getConfiguredUrl(url: String): String = Visitor.appendToURL(
        BannerizeHelper.bannerizeUrl(
            url,
            banner
        )
    )

    /**
     * When a topic is opened
     *
     * @param usageContext the name of the topic opened
     * @param position the position of the topic in the topics list
     * @param url the external url of the topic
     */
    fun sendExternalStartNavigate(
        usageContext: String,
        url: String,
        position: Int
    ) {
        // The item index is one more than position, so the topic at position 0 is reported as 1.
        // The topic name is sent as a custom usage context, and the URL is attached as an app
        // exit.
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                pageName = AnalyticsPageName.FAQs.FAQ,
                componentName = ComponentName.FAQ,
                usageContext = UsageContext.Custom(
                    usageContext
                ),
                exitAppType = StartNavigateExitApp.IsLeavingApp(
                    url
                ),
                itemIndex = position + 1
            )
        )
    }
}
