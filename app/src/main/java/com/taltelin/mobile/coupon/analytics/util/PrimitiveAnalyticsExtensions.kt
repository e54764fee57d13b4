package com.taltelin.mobile.coupon.analytics.util

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

/**
 * Given an position for a collection, indicate
 * some field which is not used without wrapping
 * it in a position.
 */
private const val ANALYTICS_POSITION_NOT_APPLICABLE = -1

fun Int.toZeroBasedPosition(): ZeroBasedPosition = ZeroBasedPosition(this)

fun Int?.toZeroBasedPosition(): ZeroBasedPosition? = this?.toZeroBasedPosition()

/**
 * Null becomes -1, marking a position that does not apply.
 */
fun Int?.orAnalyticsPositionNotApplicable(): Int =
    this ?: ANALYTICS_POSITION_NOT_APPLICABLE

/**
 * Wrapped one-based so oneBasedPosition reads -1 exactly; a ZeroBasedPosition would report 0.
 */
fun Position?.orAnalyticsPositionNotApplicable(): Position =
    this ?: OneBasedPosition(ANALYTICS_POSITION_NOT_APPLICABLE)

/**
 * Analytics index built from the one-based position.
 */
val Position.analyticsIndexObject: AnalyticsObject.Index.Value
    get() = AnalyticsObject.Index.Value(oneBasedPosition)
