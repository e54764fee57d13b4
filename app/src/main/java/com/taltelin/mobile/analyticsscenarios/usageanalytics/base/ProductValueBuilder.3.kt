package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class ProductValueBuilder : Parcelable {
    /**
     * product values sent when a product is added to the cart
     */
    @Parcelize
    data class AddToCartProduct(

        /**
         * tracks the category code(s) assigned to the product when applicable
         */
        val categoryCode: List<Int>,

        /**
         * descriptions of category associated with an item
         */
        val categoryDescription: List<String>,

        /**
         * indicator of whether the product is eligible for delivery
         */
        val deliveryEligible: DeliveryEligibility,

        /**
         * indicator of whether the delivery product was added from favorites list
         */
        val favoriteProduct: Boolean,

        /**
         * identify whether the item associated with a UPC product values array has been added to the cart before
         */
        val initialAdd: Boolean,

        val isMegaEvent: ProductMegaEvent,

        /**
         * used to designate marketplace items
         */
        val marketplaceItem: Boolean,

        /**
         * defined quantity of the minimum number of items that may be purchased
         */
        val minimumQuantity: Int,
        val modalityPriceDifference: ProductModalityPrice,

        val name: String,

        /**
         * indicates the number of units for a product if applicable
         */
        val numberOfUnits: Int,
        val pickupEligible: PickupEligibility,
        val shipEligible: ShipEligibility,

        val upc: String,

        /**
         * used to track yellow tag product adds when applicable
         */
        val yellowTag: Boolean,

        val isRecipe: ProductRecipe,
        val isMonetized: ProductKPM,

        /**
         * tracks the item reference when applicable
         */
        val itemReference: String? = null,
        val selectedCategory: String? = null,
        val pznTag: String? = null
    ) : ProductValueBuilder()
}
