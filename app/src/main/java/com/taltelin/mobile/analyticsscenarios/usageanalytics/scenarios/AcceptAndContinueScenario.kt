package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

/**
 * ### The Accept and Continue Scenario tracks customer interactions with prompts or when displaying discrepancies between API data results 
 * 
 *
 * @property component | `String` | indicates the name of an experience, page, menu, modal, module, carousel, etc. in the application
 * @property version | `String` | indicates the version of the scenario being used
 * @property usage | `String` | indicates the context in which a feature, method, call, etc. is used
 * @property pageName | `String` | when applicable, indicate what the page name of the page is that the component is appearing on
 * @property tool | `Array` | where applicable, identify whether there is an Instacart account plus if it's linked or not.
 * @property event | `String` | when mentioning an objects action or what was done to an object.
 * @property myAction | `String` | when applicable, indicate what the user accepts and/or does not accept.
 * @property productArray | `Array` | capture the affected cart products data.
 *
 */
public data class AcceptAndContinueScenario(

    /**
     * | `String` | Indicate which Accept and Continue screen is shown
     */
    public val componentName: AcceptAndContinueComponent,

    /**
     * | `String` | where applicable, indicate what the page name of the page is that the component is appearing on
     */
    @JvmField public val pageName: AnalyticsPageName
) : Scenario {

    /**
     * identifies the parameter version
     */
    @JvmField public val version = AnalyticsKey.ScenarioVersion("0.1.0")

    /**
     * | `String` | when mentioning an objects action or what was done to an object
     */
    @JvmField public val event = EventName.AcceptAndContinue

    /**
     * | `String` | indicates the value of our self-defined component
     */
    @JvmField public val component = componentName.value

    /**
     * | `String` | indicate the "module type" of the component
     */
    @JvmField public val usage = UsageContext.AcceptAndContinue

    /**
     * | `Boolean` | where applicable, indicates if the Instacart account is linked
     */
    @JvmField public val tool = if (componentName is AcceptAndContinueComponent.InstacartAccount) AnalyticsKey.LinkedAccount(componentName.linkedAccount) else null

    /**
     * | `Boolean` | for use with user forms, choices, etc., indicate the choice that the user makes within the context of the application
     */
    @JvmField public val myAction = AnalyticsKey.MyAction(usage.value)

    /**
     * | `Array` | capture the affected cart products data
     */
    @JvmField public val productArray = if (componentName is AcceptAndContinueComponent.PriceChange) {
        // Only a PriceChange component yields a product array. An empty products list still gives
        // an array with no entries, not null. This is computed once at construction, so it
        // reflects the list as it was then.
        AnalyticsKey.ProductsArray(
            componentName.products
                .map {
                    // Each product is passed through build and only its parameters are kept. There
                    // is one entry per product, in the same order as the list.
                    it.build().parameters
                }
        )
    } else {
        // InstacartAccount and AddressAlert components leave this null, just as tool is null for
        // anything but InstacartAccount.
        null
    }
}
