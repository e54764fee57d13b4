/*
 * Maps a pharmacy product builder onto a new PharmacyProductObject by copying the Add-A-Script
 * fields into analytics keys, then setting the prescription type and, for transfers only, the
 * transfer pharmacy from the sealed prescription type.
 */
@file:JvmName("PharmacyProductValueBuilderKt")

package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.PharmacyProductObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

/**
 * Converts a PharmacyProductValueBuilder object into a PharmacyProductObject object.
 *
 * This converter is for Add-A-Script events.
 */
fun PharmacyProductValueBuilder.build(): PharmacyProductObject {
    // A new object is made on each call, and any builder that is not AddAScriptProduct gets it
    // back untouched by this function.
    val productObject = PharmacyProductObject()

    if (this is PharmacyProductValueBuilder.AddAScriptProduct) {
        productObject.fulfillmentType = this.fulfillmentType
        productObject.numberOfRx = AnalyticsKey.NumberOfRx(this.numberOfRx)
        // Null flags are passed into the keys as they are rather than skipped.
        productObject.orderAndRefill = AnalyticsKey.OrderAndRefill(this.orderAndRefill)
        productObject.easyOpenLids = AnalyticsKey.EasyOpenLids(this.easyOpenLids)

        // Only the transfer branch sets xferPharmacy, so for IsNew it keeps the object's own
        // default.
        when (this.prescriptionType) {
            is PharmacyPrescriptionType.IsNew -> {
                productObject.prescriptionType = AnalyticsObject.PrescriptionType.New
            }
            is PharmacyPrescriptionType.IsTransfer -> {
                productObject.prescriptionType = AnalyticsObject.PrescriptionType.Transfer
                productObject.xferPharmacy = AnalyticsKey.XferPharmacy(
                    this.prescriptionType.xferPharmacy
                )
            }
        }
    }

    return productObject
}
