/*
 * Tells whether a coupon view came from a recipe, carrying that recipe's ID and name.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

sealed class ViewCouponRecipe {
    object IsNotFromRecipe : ViewCouponRecipe()
    data class IsFromRecipe(val recipeID: String, val recipeName: String) : ViewCouponRecipe()
}
