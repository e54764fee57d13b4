/*
 * Holds the details of one cash back deal and turns them into the parameter map that
 * ViewCashBackDealScenario puts into its CashBackDeals value.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.CashBackObject

/**
 * Converts Cash Back Deal Info to Analytics Object
 */
data class ViewCashBackInfo(
    val brand: String,
    val categories: List<String>,
    val description: String,
    val id: String,
    val isLoaded: Boolean,
    val productsNeeded: Int,
    val numberOfUses: Int,
    val savings: Double
) {
    /**
     * Wraps each of the eight fields in its AnalyticsKey type, builds a CashBackObject from them
     * and returns that object's parameters map; being internal, it can only be called from within
     * this module.
     */
    internal fun convertToObject(): Map<String, Any> {
        return CashBackObject(
            AnalyticsKey.CashBackDealBrand(brand),
            AnalyticsKey.CashBackDealCategory(categories),
            AnalyticsKey.CashBackDealDesc(description),
            AnalyticsKey.CashBackDealID(id),
            AnalyticsKey.CashBackDealLoaded(isLoaded),
            AnalyticsKey.CashBackDealProductsNeeded(productsNeeded),
            AnalyticsKey.CashBackDealNumberOfUses(numberOfUses),
            AnalyticsKey.CashBackDealSavings(savings)
        ).parameters
    }
}
