/*
 * Maps an add-prescription order and its prescriptions to the analytics enums and product values
 * reported for pharmacy events. Order-level answers (patient identity and type, order type,
 * pharmacy type, pickup location and fulfillment type) come from flags on AddPrescriptionModel.
 * Each prescription's own type and refill flag come from AddPrescriptionDetail. The product-list
 * functions combine both levels, numbering prescriptions from 1 in list order and repeating the
 * same order-level fulfillment type and easyOpenCaps flag on every entry.
 */
package com.taltelin.mobile.analytics.events.transforms

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.PharmacyProductObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.PharmacyPrescriptionType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.PharmacyProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.PickupLocationOrder
import com.taltelin.mobile.pharmacy.domain.addprescription.AddPrescriptionDetail
import com.taltelin.mobile.pharmacy.domain.addprescription.AddPrescriptionModel
import com.taltelin.mobile.pharmacy.domain.addprescription.PharmacyType
import com.taltelin.mobile.pharmacy.domain.addprescription.RelationType

/**
 * Any relationship type not listed here falls into Self.
 */
fun AddPrescriptionModel.getAnalyticsPatientIdentity(): AnalyticsObject.PatientIdentity =
    when (relationshipType) {
        RelationType.OTHERADULT -> AnalyticsObject.PatientIdentity.OtherAdult
        RelationType.CHILD -> AnalyticsObject.PatientIdentity.Child
        RelationType.PET -> AnalyticsObject.PatientIdentity.Pet
        else -> AnalyticsObject.PatientIdentity.Self
    }

fun AddPrescriptionModel.getAnalyticsPatientType(): AnalyticsObject.PatientType =
    if (isOrderForGuestPatient) {
        AnalyticsObject.PatientType.Guest
    } else {
        AnalyticsObject.PatientType.Existing
    }

fun AddPrescriptionModel.getAnalyticsOrderType(): AnalyticsObject.OrderType =
    if (isMailOrder) {
        AnalyticsObject.OrderType.MailOrder
    } else {
        AnalyticsObject.OrderType.Retail
    }

/**
 * Decides through getAnalyticsOrderType, which is MailOrder exactly when isMailOrder is true, so
 * it returns the same value as getAnalyticsPickupLocation below; retail orders carry the pharmacy
 * type.
 */
fun AddPrescriptionModel.getAnalyticsPickupLocationOrder(): PickupLocationOrder =
    if (getAnalyticsOrderType() == AnalyticsObject.OrderType.MailOrder) {
        PickupLocationOrder.MailOrder
    } else {
        PickupLocationOrder.Retail(getAnalyticsPharmacyType())
    }

fun AddPrescriptionModel.getAnalyticsPharmacyType(): AnalyticsObject.PharmacyType =
    if (pharmacyType == PharmacyType.RECENT) {
        AnalyticsObject.PharmacyType.RecentlyUsed
    } else {
        AnalyticsObject.PharmacyType.New
    }

fun AddPrescriptionModel.getAnalyticsPickupLocation(): PickupLocationOrder =
    if (isMailOrder) {
        PickupLocationOrder.MailOrder
    } else {
        PickupLocationOrder.Retail(getAnalyticsPharmacyType())
    }

fun AddPrescriptionDetail.getAnalyticsPrescriptionTypeObject(): PharmacyPrescriptionType =
    if (isNewPrescription()) {
        PharmacyPrescriptionType.IsNew
    } else {
        PharmacyPrescriptionType.IsTransfer(transferPharmacyName)
    }

fun AddPrescriptionModel.getAnalyticsFulfillmentType(): AnalyticsObject.FulfillmentType =
    when {
        !requiresRefill() -> AnalyticsObject.FulfillmentType.None
        isMailOrder -> AnalyticsObject.FulfillmentType.MailOrder
        else -> AnalyticsObject.FulfillmentType.Pickup
    }

fun AddPrescriptionModel.getAnalyticsAddAScriptProducts(): List<PharmacyProductValueBuilder.AddAScriptProduct> =
    prescriptions.mapNotNull { item ->
        getAnalyticsPharmacyProductValue(item)
    }

/**
 * numberOfRx is the 1-based position found with indexOf; for example, the third prescription gives
 * 2 + 1 = 3. Because indexOf matches the first equal element, equal details share a number, and a
 * detail absent from prescriptions gets 0.
 */
fun AddPrescriptionModel.getAnalyticsPharmacyProductValue(prescriptionDetail: AddPrescriptionDetail):
    PharmacyProductValueBuilder.AddAScriptProduct? =
    PharmacyProductValueBuilder.AddAScriptProduct(
        fulfillmentType = getAnalyticsFulfillmentType(),
        numberOfRx = prescriptions.indexOf(prescriptionDetail) + 1,
        prescriptionType = prescriptionDetail.getAnalyticsPrescriptionTypeObject(),
        orderAndRefill = prescriptionDetail.requiresRefill(),
        easyOpenLids = easyOpenCaps
    )

fun AddPrescriptionModel.getAnalyticsPharmacyProductObjects(): List<PharmacyProductObject> =
    prescriptions.mapIndexed { index, prescriptionDetail ->
            PharmacyProductValueBuilder.AddAScriptProduct(
                fulfillmentType = getAnalyticsFulfillmentType(),
                numberOfRx = index + 1,
                prescriptionType = prescriptionDetail.getAnalyticsPrescriptionTypeObject(),
                orderAndRefill = prescriptionDetail.requiresRefill(),
                easyOpenLids = easyOpenCaps
            ).build()
    }
