/*
 * Pairs a cart quantity with the list of validation results for it.
 */
package com.taltelin.mobile.productcatalog.productdetails.model

data class CartValidation(
    val cartQty: Int,
    val cartValidationResult: List<CartValidationResult>
)
