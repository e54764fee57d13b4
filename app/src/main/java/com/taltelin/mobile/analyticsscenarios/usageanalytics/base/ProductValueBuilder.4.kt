package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class ProductValueBuilder : Parcelable {
    /**
     * Product attributes for a product being added to a list.
     */
    @Parcelize
    data class AddToListProduct(
        /**
         * Name of the product.
         */
        val name: String,
        val listInput: AddToListInput,
        val isRecipe: ProductRecipe,
        val itemReference: String? = null,
        val selectedCategory: String? = null,
        /**
         * Product's PZN tag.
         */
        val pznTag: String? = null
    ) : ProductValueBuilder()

    /**
     * Product attributes for a product being added to regulars.
     */
    @Parcelize
    data class AddToRegularsProduct(
        /**
         * category codes of product.
         */
        val categoryCode: List<Int>,
        /**
         * description of category code product belongs to
         */
        val categoryDescription: List<String>,

        /**
         * whether product is available for delivery.
         */
        val deliveryEligible: DeliveryEligibility,

        val initialAdd: Boolean,

        val megaEvent: ProductMegaEvent,

        /**
         * The minimum amount a customer can purchase.
         */
        val minimumQuantity: Int,

        val isMonetized: ProductKPM,

        /**
         * name of product.
         */
        val name: String,

        /**
         * the quantity of units to purchase.
         */
        val numberOfUnits: Int,

        /**
         * whether available for pickup from a store.
         */
        val pickupEligible: PickupEligibility,

        /**
         * sale price of the product.
         */
        val salePrice: Double,

        /**
         * whether available to be shipped.
         */
        val shipEligible: ShipEligibility,

        /**
         * upc code of product.
         */
        val upc: String,

        val yellowTag: Boolean,
        val selectedCategory: String? = null

    ) : ProductValueBuilder()
}
