/*
 * Models a product as either a recipe, which carries its ID and name, or not a recipe; both cases
 * are Parcelable.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class ProductRecipe : Parcelable {

    @Parcelize
    data class IsRecipe(
        val recipeID: String,
        val recipeName: String
    ) : ProductRecipe()

    @Parcelize
    object IsNotRecipe : ProductRecipe()
}
