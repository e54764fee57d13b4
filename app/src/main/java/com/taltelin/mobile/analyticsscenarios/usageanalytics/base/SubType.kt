/*
 * Lists the item sub types as parcelable singleton objects and maps each one to a lowercase,
 * space-separated label through value.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The sub type of a usage analytics item
 */
sealed class SubType : Parcelable {

    @Parcelize
    object OneToOne : SubType()

    @Parcelize
    object QuantityDifference : SubType()

    @Parcelize
    object MultipleProducts : SubType()

    @Parcelize
    object PartialFulfillment : SubType()

    @Parcelize
    object OutOfStock : SubType()

    /**
     * The when has no else branch and covers every sealed subclass, so adding a subtype without a
     * label here fails to compile.
     */
    val value: String get() {
        return when (this) {
            is OneToOne -> "one to one"
            is QuantityDifference -> "quantity difference"
            is MultipleProducts -> "multiple products"
            is PartialFulfillment -> "partial fulfillment"
            is OutOfStock -> "out of stock"
        }
    }
}
