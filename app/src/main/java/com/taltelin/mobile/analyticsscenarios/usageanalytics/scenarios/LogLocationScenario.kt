/*
 * Describes a log-location analytics scenario: the caller gives page, component, optional location
 * opt-in and coordinates as strings. The class adds a fixed version, event name, usage context and
 * location label, and wraps the coordinates into latitude and longitude keys at construction.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

data class LogLocationScenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val componentName: ComponentName,
    @JvmField val locationOptIn: AnalyticsObject.LocationOptIn? = null,
    val latitude: String,
    val longitude: String
) : Scenario {
    /**
     * These body properties are not constructor parameters, so the generated equals, hashCode,
     * copy and toString leave them out.
     */
    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event = EventName.LogLocation
    @JvmField val usage = UsageContext.LogLocation
    @JvmField val location = AnalyticsKey.MyLocation("current location")
    /**
     * Computed once from latitude and longitude; copy with new coordinates recomputes them because
     * copy calls the constructor.
     */
    @JvmField val lat: AnalyticsKey.Latitude = AnalyticsKey.Latitude(latitude)
    @JvmField val long: AnalyticsKey.Longitude = AnalyticsKey.Longitude(longitude)
}
