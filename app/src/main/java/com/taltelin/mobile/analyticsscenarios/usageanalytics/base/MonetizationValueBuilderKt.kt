/*
 * Converts either monetization variant into a MonetizationObject by wrapping each string in its
 * matching AnalyticsKey type. Both branches fill the same three eSpot fields; only the MaGI
 * variant adds a view status, plus a view duration once viewing has ended.
 */
@file:JvmName("MonetizationValueBuilderKt")

package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.MonetizationObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

/**
 * Builds a [MonetizationObject] given the fields populated on [MonetizationValueBuilder].
 */
fun MonetizationValueBuilder.build(): MonetizationObject {
    // Fields not assigned below keep whatever MonetizationObject starts with.
    val retval = MonetizationObject()

    when (this) {
        is MonetizationValueBuilder.EspotMonetization -> {
            retval.espotId = AnalyticsKey.EspotId(espotId)
            retval.espotName = AnalyticsKey.EspotName(espotName)
            retval.impressionId = AnalyticsKey.ImpressionId(impressionId)
        }
        is MonetizationValueBuilder.MAGIMonetization -> {
            retval.espotId = AnalyticsKey.EspotId(espotId)
            retval.espotName = AnalyticsKey.EspotName(espotName)
            retval.impressionId = AnalyticsKey.ImpressionId(impressionId)
            retval.viewStatus = viewStatus

            // Only an End status carries a duration, so other statuses leave viewDuration
            // unassigned.
            if (viewStatus is AnalyticsObject.ViewStatus.End) {
                retval.viewDuration = AnalyticsKey.ViewDuration(viewStatus.viewDuration)
            }
        }
    }
    return retval
}
