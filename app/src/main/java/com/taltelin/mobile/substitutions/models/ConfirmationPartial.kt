package com.taltelin.mobile.substitutions.models

/**
 * Data representing partially fulfilled order substitutions for confirmation UI
 *
 * @property upc UPC code of the product
 * @property description Name/description of the product
 * @property imageUri URI of product image
 * @property numRequested Number of items that were requested
 * @property numFulfilled Number of items that were fulfilled
 * @property numRemovedFromOrder Number of item to be removed from order
 */
data class ConfirmationPartial(
    val upc: String,
    val description: String,
    val imageUri: String,
    val numRequested: Int,
    val numFulfilled: Int,
    val numRemovedFromOrder: Int,
    var requestedStr: String = "",
    var fulfilledStr: String = "",
    var footerStr: String = ""
) : ConfirmationItem
