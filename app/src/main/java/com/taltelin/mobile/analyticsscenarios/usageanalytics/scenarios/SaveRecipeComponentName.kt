/*
 * Defines the closed set of screens a recipe save can be reported from, as parcelable singleton
 * objects.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

/**
 * Because the class is sealed, a when over these objects is exhaustive, and value maps each object
 * to its ComponentName; for example, MyRecipes gives ComponentName.MyRecipes.
 */
sealed class SaveRecipeComponentName(val value: ComponentName) : Parcelable {
    // Save a recipe Component values

    @Parcelize
    object SuggestedRecipes : SaveRecipeComponentName(ComponentName.SuggestedRecipes)

    @Parcelize
    object RecipeDetails : SaveRecipeComponentName(ComponentName.RecipeDetails)

    @Parcelize
    object MyRecipes : SaveRecipeComponentName(ComponentName.MyRecipes)

    @Parcelize
    object ListDetails : SaveRecipeComponentName(ComponentName.ListDetails)
}
