/*
 * Limits the component reported by a preferences update to a fixed set of screens, each a
 * singleton wrapping the matching ComponentName.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName

/**
 * Because the class is sealed, a when over it can list these objects without an else branch.
 */
sealed class UpdatePreferencesComponent(val value: ComponentName) {

    object AccountSummary: UpdatePreferencesComponent(ComponentName.AccountSummary)
    object AccountCommunications: UpdatePreferencesComponent(ComponentName.AccountCommunications)
    object AddressBook: UpdatePreferencesComponent(ComponentName.AddressBook)
    object Settings: UpdatePreferencesComponent(ComponentName.Settings)
    object OrderDetails: UpdatePreferencesComponent(ComponentName.OrderDetails)
    object PlusCard: UpdatePreferencesComponent(ComponentName.PlusCard)
    object AutoRefill: UpdatePreferencesComponent(ComponentName.AutoRefill)
    object PushNotificationModal: UpdatePreferencesComponent(ComponentName.PushNotificationModal)

}
