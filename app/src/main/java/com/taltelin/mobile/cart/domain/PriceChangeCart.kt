/*
 * Carries a price-change notice for the cart, and answers whether the notice should be shown and
 * whether a given UPC is among the affected ones.
 */
package com.taltelin.mobile.cart.domain

import android.annotation.SuppressLint
import android.os.Parcelable
import com.taltelin.mobile.util.StringUtil
import kotlinx.android.parcel.Parcelize

/**
 * A class representing new pricing information for the cart.
 */
@Parcelize
@SuppressLint("ParcelCreator")
data class PriceChangeCart(val title: String?, val subtitle: String?, private val impactedUpcs: List<String>) : Parcelable {

    /**
     * Shown only when both title and subtitle have text; if either is null or blank, the notice is
     * hidden.
     */
    fun shouldDisplay(): Boolean {
        return !StringUtil.isNullOrBlank(title) && !StringUtil.isNullOrBlank(subtitle)
    }

    fun isImpactedUpc(upc: String): Boolean {
        return impactedUpcs.contains(upc)
    }
}
