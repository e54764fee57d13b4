/*
 * Maps each add-to-list action to the EventName it reports, using one fixed object per action.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName

sealed class AddToListEvent(val value: EventName) {
    object AddToList : AddToListEvent(EventName.AddToList)
    object AddAllToList1 : AddToListEvent(EventName.AddAllToList1)
}
