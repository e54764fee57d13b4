/*
 * Holds one cash-back deal's fields and turns them into an analytics parameter map. Each field is
 * wrapped in its matching AnalyticsKey, the keys are passed to a CashBackObject, and that object's
 * parameters map is returned.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.CashBackObject

data class CartCashBackInfo (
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
     * Returns only the key-value map, not the CashBackObject itself. The eight keys are passed by
     * position, so their order must match CashBackObject's constructor parameters.
     */
    internal fun convertToObject(): Map<String, Any> {
        val converted = CashBackObject(
            AnalyticsKey.CashBackDealBrand(brand),
            AnalyticsKey.CashBackDealCategory(categories),
            AnalyticsKey.CashBackDealDesc(description),
            AnalyticsKey.CashBackDealID(id),
            AnalyticsKey.CashBackDealLoaded(isLoaded),
            AnalyticsKey.CashBackDealProductsNeeded(productsNeeded),
            AnalyticsKey.CashBackDealNumberOfUses(numberOfUses),
            AnalyticsKey.CashBackDealSavings(savings)
        )
        return converted.parameters
    }
}
