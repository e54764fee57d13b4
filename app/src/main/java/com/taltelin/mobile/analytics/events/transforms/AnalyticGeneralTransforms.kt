/*
 * Translates app enums into analytics scenario objects: modality becomes a fulfillment method, and
 * search type becomes an internal search type.
 */
package com.taltelin.mobile.analytics.events.transforms

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InternalSearchType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.PredictiveOption
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.modality.ModalityType

/**
 * The when has no else branch, so a new ModalityType value will not compile until it is mapped
 * here.
 */
fun ModalityType.toScenarioModality(): AnalyticsObject.FulfillmentMethod = when (this) {
    ModalityType.PICKUP -> AnalyticsObject.FulfillmentMethod.Pickup
    ModalityType.IN_STORE -> AnalyticsObject.FulfillmentMethod.InStore
    ModalityType.DELIVERY -> AnalyticsObject.FulfillmentMethod.Delivery
    ModalityType.SHIP -> AnalyticsObject.FulfillmentMethod.Shipping
}

/**
 * The predictive arguments are used only for PREDICTIVE_SEARCH. For example, calling this on
 * PREDICTIVE_SEARCH with no arguments gives Predictive(Autocomplete, "", 1).
 */
@JvmOverloads
fun SearchType.toInternalSearchAnalyticsObject(
    predictiveOption: PredictiveOption = PredictiveOption.Autocomplete,
    predictiveChoice: String = "",
    itemIndex: Int = 1
): InternalSearchType = when (this) {
    SearchType.PREDICTIVE_SEARCH -> InternalSearchType.Predictive(predictiveOption, predictiveChoice, itemIndex)
    SearchType.PREVIOUS_SEARCH -> InternalSearchType.Historical
    SearchType.FILTER_SEARCH -> InternalSearchType.List
    // Category, deep, coupon and scan searches are all reported as Natural.
    SearchType.CATEGORY_SEARCH -> InternalSearchType.Natural
    SearchType.DEEP_SEARCH -> InternalSearchType.Natural
    SearchType.ESPOT_SEARCH -> InternalSearchType.MktgAttribute
    SearchType.COUPON_SEARCH -> InternalSearchType.Natural
    SearchType.SCAN_SEARCH -> InternalSearchType.Natural
}
