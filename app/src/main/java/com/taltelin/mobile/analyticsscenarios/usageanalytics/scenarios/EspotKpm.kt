/*
 * Carries the KPM flag; value matches the subtype, and only True carries full monetization records
 * rather than bare names.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.MonetizationValueBuilder

sealed class EspotKpm(val value: Boolean) {
    data class True(val monetizationItems: List<MonetizationValueBuilder.EspotMonetization>) : EspotKpm(true)
    data class False(val monetizationItemNames: List<String>) : EspotKpm(false)
}
