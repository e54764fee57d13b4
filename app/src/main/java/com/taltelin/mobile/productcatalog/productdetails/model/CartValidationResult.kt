package com.taltelin.mobile.productcatalog.productdetails.model

/**
 * The outcome of checking a cart quantity against the item's limits.
 */
enum class CartValidationResult {
    SUCCESS,
    MAX_QTY_WARNING
}
