/*
 * Lists the components an enroll event may name, each tied to one fixed ComponentName.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

sealed class EnrollComponent(val value: ComponentName) {
    /**
     * Only this case gives EnrollScenario an index and an enrollment status; itemIndex is sent as
     * its string form, and other components leave both null.
     */
    data class CommunityRewards(val enrollmentStatus: AnalyticsObject.EnrollmentStatus, val itemIndex: Int): EnrollComponent(ComponentName.CommunityRewards)
    object AutoRefill: EnrollComponent(ComponentName.AutoRefill)
}
