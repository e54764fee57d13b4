package com.taltelin.mobile.shoppinglist.action

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.commons.domains.ProductInfoRequest

/**
 * Contract for showing espots on a screen. The view is inflated with the given parent, and content
 * is requested by UPCs and espot locations. Load and end analytics are separate calls that take
 * the page name, so callers must send each one themselves.
 */
interface EspotAction {

    /**
     * Creates a view that is for an espot.
     *
     * @param parent The Viewgroup to pass to the inflater.
     *
     * @return A view created from the espot layout.
     */
    fun createEspotView(parent: ViewGroup): View

    /**
     * Loads espots for a list of upcs and espot locations.
     *
     * @param productInfoRequest The productInfoRequest which holds the list of upcs and espot locations being requested.
     * @param context The view context for the espot request.
     */
    fun loadEspots(productInfoRequest: ProductInfoRequest, context: Context)

    /**
     * Sends the espot load analytics event.
     *
     * @param analyticsPageName The pageName to hit for the analytics being fired.
     */
    fun sendEspotLoadAnalytics(analyticsPageName: AnalyticsPageName)

    /**
     * Sends the espot end analytics event.
     *
     * @param analyticsPageName The pageName to hit for the analytics being fired.
     */
    fun sendEspotEndAnalytics(analyticsPageName: AnalyticsPageName)

    /**
     * Binds espot information to the view.
     *
     * @param view The view the data is going to be set to.
     * @param analyticsPageName The pageName to hit for the analytics being fired.
     */
    fun bindEspotView(view: View, analyticsPageName: AnalyticsPageName)

}
