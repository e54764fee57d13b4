/*
 * Tells a load-coupon event whether it came from a recipe; only IsFromRecipe carries the recipe ID
 * and name.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

/**
 * [LoadCouponScenario]
 * [LoadCouponScenario.recipeID]
 * [LoadCouponScenario.recipeName]
 */
sealed class LoadCouponRecipe {
    object IsNotFromRecipe : LoadCouponRecipe()
    data class IsFromRecipe(val recipeID: String, val recipeName: String): LoadCouponRecipe()
}
