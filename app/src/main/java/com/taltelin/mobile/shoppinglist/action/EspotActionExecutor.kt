/*
 * Fetches espots for the shopping list from ESpotApi, inflates and binds an EspotView to them, and
 * reports load, end and click analytics. loadEspots must run before bindEspotView and the
 * analytics methods, because they all read the espots list it replaces; until then the list is
 * empty, so binding shows nothing and the analytics methods return early. Load and end analytics
 * are each sent at most once per executor instance, and end analytics also needs the start time
 * that load analytics records.
 */
package com.taltelin.mobile.shoppinglist.action

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.EspotAnalyticsWrapper
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent
import com.taltelin.mobile.commons.domains.ProductInfoRequest
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.deeplink.DeepLinkLauncher
import com.taltelin.mobile.espot.ESpotApi
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.espot.EspotUtils
import com.taltelin.mobile.espot.ui.EspotView
import com.taltelin.mobile.util.LayoutTypeSpecifications
import java.io.IOException
import java.util.Date
import javax.inject.Inject

class EspotActionExecutor @Inject constructor(
    private val espotApi: ESpotApi,
    private val espotAnalyticsWrapper: EspotAnalyticsWrapper,
    private val taltelinContext: TaltelinContext
) : EspotAction {

    /**
     * Replaced on every loadEspots call; the whole list is bound to the view, but analytics only
     * ever report the first entry.
     */
    private var espots: List<Espot> = emptyList()
    /**
     * Set after the load event is sent and never reset, so a second attach of the view sends
     * nothing.
     */
    private var hasEspotViewAttachAnalyticsSent: Boolean = false
    /**
     * Set after the end event is sent and never reset, so the end event goes out once per
     * instance.
     */
    private var hasEspotViewDetachAnalyticsSent: Boolean = false
    /**
     * Recorded when load analytics is sent; sendEspotEndAnalytics measures the view duration from
     * it.
     */
    private var eSpotStartViewDate: Date? = null

    /**
     * Loads espots by sending a network call
     */
    override fun loadEspots(
        productInfoRequest: ProductInfoRequest, context: Context
    ) {
        // A null body or null espots gives an empty list, and an IOException also gives an empty
        // list, so a failed load clears espots loaded earlier.
        espots = try {
            espotApi.getESpots(
                FILTER_DISPLAY_LOCATION,
                productInfoRequest.store,
                productInfoRequest.division,
                FILTER_SIGNAL_SOURCE,
                FILTER_TARGET,
                LayoutTypeSpecifications.deviceType(context),
                null,
                productInfoRequest.upcs
            ).execute().body()?.espots.orEmpty()
        } catch (exception: IOException) {
            emptyList()
        }
    }

    /**
     * Creates the espot view
     */
    override fun createEspotView(parent: ViewGroup): View {
        // Not attached to the parent; the parent only supplies layout params and context, and the
        // caller adds the view.
        return LayoutInflater.from(parent.context).inflate(R.layout.espot_view, parent, false)
    }

    /**
     * Binds the espot view to loaded espots and
     * setup onClick
     */
    override fun bindEspotView(view: View, analyticsPageName: AnalyticsPageName) {
        (view as? EspotView)?.bind(espots, analyticsPageName, ::onEspotClicked)
    }

    /**
     * With no espots loaded it returns before setting the flag, so a later call after loading can
     * still send the event.
     */
    override fun sendEspotLoadAnalytics(analyticsPageName: AnalyticsPageName) {
        if (!hasEspotViewAttachAnalyticsSent) {
            val espot = espots.firstOrNull() ?: return
               eSpotStartViewDate = Date()
               espotAnalyticsWrapper.sendEspotLoadAnalytics(
                   espot,
                   analyticsPageName,
                   MakeAGoodImpressionComponent.Espot,
                   omitIndex = true
               )

               hasEspotViewAttachAnalyticsSent = true
        }
    }

    override fun sendEspotEndAnalytics(analyticsPageName: AnalyticsPageName) {
        if (!hasEspotViewDetachAnalyticsSent) {
            val espot = espots.firstOrNull() ?: return

            // Duration is in milliseconds, e.g. a start time of 1000 and a current time of 4500
            // gives 3500; with no recorded start nothing is sent and the flag stays false.
            val currentTime = Date().time
            eSpotStartViewDate?.let {
                val viewDuration = currentTime - it.time
                espotAnalyticsWrapper.sendEspotEndAnalytics(
                    espot,
                    analyticsPageName,
                    MakeAGoodImpressionComponent.Espot,
                    duration = viewDuration.toInt(),
                    omitIndex = true
                )
                hasEspotViewDetachAnalyticsSent = true
            }
        }
    }

    /**
     * Given to EspotView as the click callback; it launches the espot's deep link first, then
     * reports the click under EspotComponent rather than MakeAGoodImpressionComponent.
     */
    private fun onEspotClicked(
        context: Context,
        espot: Espot,
        analyticsPageName: AnalyticsPageName
    ) {
        DeepLinkLauncher.launch(
            context, taltelinContext, EspotUtils.getDeepLinkUrl(espot, false), null
        )
        espotAnalyticsWrapper.sendEspotClickAnalytics(
            espot, analyticsPageName, EspotComponent.Espot, omitIndex = true
        )
    }

    /**
     * Fixed filters passed to getESpots on every load.
     */
    companion object {
        private const val FILTER_DISPLAY_LOCATION = "TOP"
        private const val FILTER_SIGNAL_SOURCE = "start_my_cart"
        private const val FILTER_TARGET = "LIST"
    }
}
