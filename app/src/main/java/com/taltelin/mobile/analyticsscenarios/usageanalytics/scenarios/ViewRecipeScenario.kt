/*
 * Describes a recipe view as an analytics scenario: the constructor takes the page, component,
 * list position and recipe identity, and the body fields turn these into analytics key values
 * once, when the object is built. JvmField exposes each of them as a plain field to Java callers.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

import kotlin.jvm.JvmField

/**
 * Scenario for when a recipe is viewed.
 */
data class ViewRecipeScenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val component: ComponentName,
    val itemIndex: Int,
    val recipeId: String,
    val recipeName: String
) : Scenario {

    /**
     * Fixed for every instance, independent of the constructor arguments.
     */
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val event = EventName.ViewRecipe

    @JvmField
    val usage = UsageContext.ViewRecipe

    /**
     * Stored as decimal text, so itemIndex 3 becomes "3".
     */
    @JvmField
    val index = AnalyticsKey.Index(itemIndex.toString())

    /**
     * Groups the recipe id and name into one map-valued key, built from each key's asPair.
     */
    @JvmField
    val recipe = AnalyticsKey.Recipe(mapOf(
        AnalyticsKey.RecipeID(recipeId).asPair(),
        AnalyticsKey.RecipeName(recipeName).asPair()
    ))
}
