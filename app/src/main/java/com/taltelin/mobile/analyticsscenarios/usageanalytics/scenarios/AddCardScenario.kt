/*
 * Describes an add-card analytics event. The caller supplies the component, page and card type,
 * and the class fills in a fixed scenario version, event and usage context. The remaining keys are
 * derived from the component, and keys that belong to only one kind of component are left null for
 * the others.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

data class AddCardScenario(
    @JvmField val componentName: AddCardComponent,
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val cardType: AnalyticsObject.CardType
) : Scenario {

    @JvmField val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField val event = EventName.AddCard

    @JvmField val usage = UsageContext.AddCard

    @JvmField val component: ComponentName = componentName.value

    /**
     * Wraps the id carried by a CreateCard component; any other AddCardComponent gives null.
     */
    @JvmField
    val userCreateAltId: AnalyticsKey.UserCreateAltId? =
        if (componentName is AddCardComponent.CreateCard) AnalyticsKey.UserCreateAltId(componentName.userCreateAltId) else null

    /**
     * A safe cast means only a RegisterCard component supplies a number type, so a CreateCard
     * component yields null here.
     */
    @JvmField
    val numberType: AnalyticsObject.NumberType? = (componentName as? AddCardComponent.RegisterCard)?.numberType
}
