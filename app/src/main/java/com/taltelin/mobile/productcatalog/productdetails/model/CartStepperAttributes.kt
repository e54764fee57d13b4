package com.taltelin.mobile.productcatalog.productdetails.model

/**
 * The texts of the cart stepper on the product page.
 *
 * @property maxQuantity the largest quantity the stepper offers, or null for no limit of its own
 * @property addToCartText the text of the add to cart button
 * @property stepperSubtext the caption under the quantity
 */
data class CartStepperAttributes(
    val maxQuantity: Int?,
    val addToCartText: String,
    val stepperSubtext: String
)
