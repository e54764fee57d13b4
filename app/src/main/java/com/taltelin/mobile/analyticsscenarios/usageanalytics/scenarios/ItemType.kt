/*
 * Labels the kind of item an analytics event is about with a fixed string in value; cart items
 * also carry products, and empty products carry UPC strings.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder

sealed class ItemType(val value: String) {
	data class CartItem(val products: List<ProductValueBuilder.RemoveItProduct>) : ItemType("cart item")

	object Leftovers : ItemType("leftovers")

	object HistoricalSearchTerm : ItemType("historical search term")

	object AllHistoricalSearchTerms : ItemType("all historical search terms")

	data class EmptyProduct(val upcs: List<String>) : ItemType("empty product")
}
