package com.taltelin.mobile.commons.domains

import android.os.Parcelable
import com.taltelin.mobile.checkout.domain.FulfillmentType
import kotlinx.android.parcel.Parcelize

/**
 * The quantity of a product for a specific cart.
 * @param cartQuantity The quantity of a product for a cart.
 * @param type The type of fulfillment (modality) that characterizes the cart.
 */
@Parcelize
data class ModalityCartQuantity(var cartQuantity: Int, val type: FulfillmentType) : Parcelable
