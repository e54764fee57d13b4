/*
 * Defines the two screens a recipe can be shopped from, each a parcelable singleton whose value is
 * the ComponentName that ShopRecipeScenario reports.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

import kotlinx.android.parcel.Parcelize

sealed class ShopRecipeComponent(val value: ComponentName) : Parcelable {

    @Parcelize
    object Recipes : Parcelable, ShopRecipeComponent(value = ComponentName.Recipes)

    @Parcelize
    object ListDetails : Parcelable, ShopRecipeComponent(value = ComponentName.ListDetails)
}
