/*
 * Holds one price adjustment and an optional promotion adjustment for a modality type.
 */
package com.taltelin.mobile.productcatalog.productdetails.domain

import com.taltelin.mobile.modality.ModalityType

data class PriceAdjustment(
    val type: ModalityType,
    val priceAdjustment: String,
    val promotionAdjustment: Double?
)
