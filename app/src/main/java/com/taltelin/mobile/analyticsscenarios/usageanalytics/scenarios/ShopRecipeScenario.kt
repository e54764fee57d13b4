/*
 * Builds the analytics payload for shopping a recipe: a fixed version, event and usage, the
 * component's ComponentName, the item index as text, and the recipe details grouped into one keyed
 * map.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

data class ShopRecipeScenario(
        @JvmField val pageName: AnalyticsPageName,
        val component: ShopRecipeComponent,
        val itemIndex: Int,
        val numUnmatched: Int,
        val recipeId: String,
        val recipeName: String
) : Scenario {

    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField
    val event = EventName.ShopRecipe
    @JvmField
    val componentName = component.value
    @JvmField
    val usage = UsageContext.ShopRecipe
    /**
     * The index is sent as a string, so an itemIndex of 3 becomes "3".
     */
    @JvmField
    val index = AnalyticsKey.Index("$itemIndex")
    /**
     * The unmatched count, ID and name are each turned into a key-value pair and nested together
     * under the single Recipe key.
     */
    @JvmField
    val recipe = AnalyticsKey.Recipe(mapOf(
            AnalyticsKey.NumUnmatched(numUnmatched).asPair(),
            AnalyticsKey.RecipeID(recipeId).asPair(),
            AnalyticsKey.RecipeName(recipeName).asPair())
    )
}
