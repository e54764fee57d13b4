/*
 * Holds one cash-back deal's details and turns them into an analytics key-value map. Each field is
 * wrapped in its own AnalyticsKey, passed to a CashBackObject, and the object's parameters are
 * returned.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.CashBackObject

data class ListCashBackInfo(
	val brand: String,
	val categories: List<String>,
	val description: String,
	val id: String,
	val isLoaded: Boolean,
	val productsNeeded: Int,
	val numberOfUses: Int,
	val savings: Double,

	) {
	/**
	 * Creates a new CashBackObject on each call and returns its parameters. It is internal, so
	 * only code in this module can call it.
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
