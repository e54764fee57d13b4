package com.taltelin.mobile.modifyorder.datamodel.dto

/**
 * Adjustment
 *
 * @property regularPrice Regular price
 * @property finalPrice Final price
 * @property fulfillment Fulfillment type
 */
data class Adjustment(
    val regularPrice: Double?,
    val finalPrice: Double?,
    val fulfillment: String?
)
