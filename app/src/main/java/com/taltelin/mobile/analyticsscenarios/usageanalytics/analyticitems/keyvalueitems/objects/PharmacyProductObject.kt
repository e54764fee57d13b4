/*
 * Groups six optional KeyValue entries into one BaseAnalyticObject; each starts as null and,
 * through JvmField, is read and written as a plain public field.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects

import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue

/**
 * As a data class, equality, hashCode and copy compare or carry all six fields, including the ones
 * still null.
 */
data class PharmacyProductObject(
    @JvmField var fulfillmentType: KeyValue? = null,
    @JvmField var numberOfRx: KeyValue? = null,
    @JvmField var prescriptionType: KeyValue? = null,
    @JvmField var orderAndRefill: KeyValue? = null,
    @JvmField var xferPharmacy: KeyValue? = null,
    @JvmField var easyOpenLids: KeyValue? = null
) : BaseAnalyticObject
