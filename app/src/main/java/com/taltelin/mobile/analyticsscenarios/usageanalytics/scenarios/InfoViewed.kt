/*
 * Enumerates the viewable info kinds as a closed set, each tagged with a fixed label string.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder

sealed class InfoViewed(val value: String) {
    /**
     * Only the two product views carry data, the viewed products and a basket id; the seller views
     * are data-free singletons.
     */
    data class Nutrition(val product: List<ProductValueBuilder.ViewInfoProduct>, val basketId: String) : InfoViewed("nutrition")
    data class Romance(val product: List<ProductValueBuilder.ViewInfoProduct>, val basketId: String) : InfoViewed("romance")
    object SellerDetails : InfoViewed("seller details")
    object SellerShippingAndReturn : InfoViewed("seller shipping & return")
}
