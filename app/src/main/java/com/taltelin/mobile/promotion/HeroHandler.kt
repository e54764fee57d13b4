package com.taltelin.mobile.promotion

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.HeroClickScenario
import com.taltelin.mobile.promotion.domain.PromotionImage
import javax.inject.Inject

/**
 * Handles a click of a Promo Image
 *
 * @param analyticsManager for sending appropriate metrics
 * @param telemeter for telemetry
 * @property inStoreMode - for image click analytics
 */
class HeroHandler @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val telemeter: Telemeter
) {
    var inStoreMode = false
    var context: Context? = null

    private fun trimLink(link: String?): String {
        return link?.trim() ?: ""
    }

    /**
     * Given a Promotion Image item and its position in the list
     * log analytics and handle its deep link
     */
    fun handle(promo: PromotionImage, position: Int) {
        // A null link becomes an empty string, so it takes the same bad-link path as a blank one.
        val link = trimLink(promo.link)
        if (link.isNotBlank()) {
            // Analytics is sent before launching, so a click is counted even when no app can open
            // the link. The zero-based position is reported one-based: position 0 is sent as 1.
            analyticsManager.sendScenarioAnalytics(
                HeroClickScenario(
                    usageContext = promo.caption.orEmpty(),
                    pageName = if (inStoreMode) AnalyticsPageName.HomePages.InStore
                    else AnalyticsPageName.HomePages.Home,
                    itemIndex = position + 1,
                    exitLink = link
                )
            )

            try {
                // With no context set, nothing launches and nothing is logged.
                context
                    ?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            } catch (e: ActivityNotFoundException) {
                // A link that no installed app can handle is recorded the same way as a blank one.
                logBadLinkError(promo)
            }
        } else {
            logBadLinkError(promo)
        }
    }

    private fun logBadLinkError(promo: PromotionImage) {
        // This records the raw link, not the trimmed one.
        telemeter.record("Unable to handle link: ${promo.link} from promo image")
    }
}
