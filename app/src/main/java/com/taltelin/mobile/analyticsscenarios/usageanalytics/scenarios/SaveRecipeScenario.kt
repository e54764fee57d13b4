/*
 * Packs one recipe-save analytics event into fixed fields. Each constructor argument is converted
 * once, at construction, into an AnalyticsKey or ComponentName exposed as a JVM field. The event
 * name, usage context and version are the same for every instance, while the page, component, list
 * position and recipe identity vary.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class SaveRecipeScenario(
    @JvmField val pageName: AnalyticsPageName,
    val componentName: SaveRecipeComponentName,
    val itemIndex: Int,
    val recipeId: String,
    val recipeName: String
) : Scenario {

    /**
     * These derived fields sit outside the primary constructor, so data-class equals, hashCode and
     * toString use only the five arguments, and copy rebuilds the derived fields from the new
     * arguments.
     */
    @JvmField
    val version =
        AnalyticsKey.ScenarioVersion(
            "0.1.0"
        )

    @JvmField
    val component: ComponentName = componentName.value

    /**
     * The position is sent as text, so an itemIndex of 3 becomes Index("3").
     */
    @JvmField
    val index =
        AnalyticsKey.Index(
            itemIndex.toString()
        )

    /**
     * The recipe ID and name travel nested in one Recipe key, as a map built from their two
     * key-value pairs.
     */
    @JvmField
    val recipe =
        AnalyticsKey.Recipe(
            mapOf(
                AnalyticsKey.RecipeID(recipeId).asPair(),
                AnalyticsKey.RecipeName(recipeName).asPair()
            )
        )

    @JvmField
    val event = EventName.SaveRecipe
    @JvmField
    val usage = UsageContext.SaveRecipe
    /**
     * MyAction is built from the usage context's value, so changing UsageContext.SaveRecipe also
     * changes this field.
     */
    @JvmField
    val myAction = AnalyticsKey.MyAction(usage.value)
}
