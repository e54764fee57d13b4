/*
 * Describes one analytics scenario for the add-a-script Continue action, built from a component
 * choice plus patient type and identity. The sealed component type decides the component value and
 * order type. It also decides which optional fields are set: a products array, an easy-open-lids
 * flag or a pharmacy type. All derived fields are computed once at construction from the
 * constructor arguments, so the scenario needs no further calls to be complete.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.PharmacyProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import kotlinx.android.parcel.Parcelize

/**
 * Add a script Continue scenario
 */
data class AddAScriptContinueScenario(
    val componentName: AddAScriptContinueComponentName,
    @JvmField val patientType: AnalyticsObject.PatientType,
    @JvmField val patientIdentity: AnalyticsObject.PatientIdentity,
) : Scenario {
    /**
     * Each subtype hands a fixed ComponentName and an order type to this base, and the scenario
     * reads both through component and type.
     */
    sealed class AddAScriptContinueComponentName(val component: ComponentName, val type: AnalyticsObject.OrderType) : Parcelable {
        @Parcelize
        data class SelectAPatient(val orderType: AnalyticsObject.OrderType) : AddAScriptContinueComponentName(
            ComponentName.SelectAPatient,
            orderType
        )

        /**
         * easyOpenLids may stay null, yet this subtype still makes the scenario build an
         * EasyOpenLids key wrapping that null.
         */
        @Parcelize
        data class PrescriptionInformation(val products: List<PharmacyProductValueBuilder.AddAScriptProduct>, val orderType: AnalyticsObject.OrderType, val easyOpenLids: Boolean? = null) : AddAScriptContinueComponentName(
            ComponentName.PrescriptionInformation,
            orderType
        )

        /**
         * The order type is taken from the wrapped PickupLocationOrder; these products are not
         * read by any derived field below.
         */
        @Parcelize
        data class PickupLocation(val orderType: PickupLocationOrder, val products: List<PharmacyProductValueBuilder.AddAScriptProduct>? = null) : AddAScriptContinueComponentName(
            ComponentName.PickupLocation,
            orderType.type
        )
    }

    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.0")

    @JvmField
    val componentValue = componentName.component

    @JvmField
    val pageName = AnalyticsPageName.Rx.AddScript

    @JvmField
    val event = EventName.AddAScriptContinue

    @JvmField
    val usage = UsageContext.AddAScriptContinue

    @JvmField
    val orderType = componentName.type


    /**
     * Set only for PrescriptionInformation, so SelectAPatient or PickupLocation give null; an
     * empty products list gives an RxArray of no entries.
     */
    @JvmField
    val productsArray = if (componentName is AddAScriptContinueComponentName.PrescriptionInformation) {
        AnalyticsKey.RxArray(
            componentName.products.map {
                // Each product contributes the parameters of its own build() result, in list
                // order.
                it.build().parameters
            }
        )
    } else null

    @JvmField
    val easyOpenLidsValue = if (componentName is AddAScriptContinueComponentName.PrescriptionInformation) {
        AnalyticsKey.EasyOpenLids(componentName.easyOpenLids)
    } else null

    /**
     * Needs both checks so the smart cast exposes pharmacyType; a PickupLocation whose order is
     * not Retail yields null.
     */
    @JvmField
    val pharmacyTypeValue = if (componentName is AddAScriptContinueComponentName.PickupLocation && componentName.orderType is PickupLocationOrder.Retail) {
        AnalyticsKey.PharmacyType(componentName.orderType.pharmacyType.value)
    } else null
}
