/*
 * Parcelable result saying whether a loaded coupon product is a recipe; only recipes carry an ID
 * and name.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

sealed class LoadCouponProductRecipe : Parcelable {
    @Parcelize
    data class IsRecipe(val recipeID: String, val recipeName: String) : LoadCouponProductRecipe()

    @Parcelize
    object IsNotRecipe : LoadCouponProductRecipe()
}
