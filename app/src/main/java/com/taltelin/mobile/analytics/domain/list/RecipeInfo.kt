package com.taltelin.mobile.analytics.domain.list

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A parcelable identifier for recipe information.
 */
@Parcelize
data class RecipeInfo(
    /**
     * Name of the ingredient
     */
    val ingredientName: String,

    /**
     * Ingredient identifier
     */
    val ingredientToken: String,

    /**
     * Recipe identifier
     */
    val recipeID: String,

    /**
     * Name of the recipe
     */
    val recipeName: String,

    /**
     * UPC of the recommended product.
     */
    val recommendedUPC: String,

    /**
     * Name of the recommended product.
     */
    val recommendedName: String
) : Parcelable
