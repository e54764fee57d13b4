/*
 * Pairs a CartItem with its Int position, parcelable so it can cross Android components.
 */
package com.taltelin.mobile.checkout.domain

import android.os.Parcelable

import com.taltelin.mobile.cart.domain.CartItem

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ReferenceItem(
    val cartItem: CartItem,
    val position: Int
) : Parcelable
