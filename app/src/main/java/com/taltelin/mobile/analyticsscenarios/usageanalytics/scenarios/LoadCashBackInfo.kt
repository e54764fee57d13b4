/*
 * Holds one cash-back deal's details and turns them into an analytics parameter map by wrapping
 * each field in its matching AnalyticsKey and building a CashBackObject from them.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.CashBackObject

data class LoadCashBackInfo(
    val brand: String,
    val categories: List<String>,
    val description: String,
    val id: String,
    val productsNeeded: Int,
    val numberOfUses: Int,
    val savings: Double
) {
    /**
     * The deal is always marked loaded, since no field feeds that flag. All categories go under
     * one key. The function returns only the built object's parameters.
     */
    internal fun convertToObject() = CashBackObject(
        brand = AnalyticsKey.CashBackDealBrand(brand),
        category = AnalyticsKey.CashBackDealCategory(categories),
        description = AnalyticsKey.CashBackDealDesc(description),
        id = AnalyticsKey.CashBackDealID(id),
        loaded = AnalyticsKey.CashBackDealLoaded(true),
        productsNeeded = AnalyticsKey.CashBackDealProductsNeeded(productsNeeded),
        numberOfUses = AnalyticsKey.CashBackDealNumberOfUses(numberOfUses),
        savings = AnalyticsKey.CashBackDealSavings(savings)
    ).parameters
}
