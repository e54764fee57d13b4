/*
 * Holds a boolean value plus a payload: True carries monetization item objects, False carries only
 * item names as strings.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.MonetizationValueBuilder

sealed class MAGIKpm(val value: Boolean) {
    data class True(val monetizationItems: List<MonetizationValueBuilder.MAGIMonetization>) :
        MAGIKpm(true)

    data class False(val monetizationItemNames: List<String>) :
        MAGIKpm(false)
}
