package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

/**
 * simple, generic DTO that carries monetization analytics entry data
 */
data class MonetizationObject(
    @JvmField
    var espotId: KeyValue? = null,
    @JvmField
    var espotName: KeyValue? = null,
    @JvmField
    var impressionId: KeyValue? = null,
    @JvmField
    var monetizationPayload: KeyValue? = null,
    @JvmField
    var slotId: KeyValue? = null,
    @JvmField
    var viewStatus: KeyValue? = null,
    @JvmField
    var viewDuration: KeyValue? = null,
) : BaseAnalyticObject
