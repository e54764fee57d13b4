/*
 * Describes one submitted add-a-script order: the caller gives the page, patient, order and
 * pharmacy types plus the prescribed products, and the class adds fixed version, event, component
 * and usage values. Each of these is exposed as a public JVM field except the product list, which
 * is turned into a ProductsArray key at construction.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.PharmacyProductObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario

/**
 *
 * User has submitted an "Add A Script" order.
 *
 * Scenario Data:
 *      patient_type = String(PatientType)
 *      pharmacy_type = String(PharmacyType)
 *      order_type = String(OrderType)
 *      prescription = [
 *          {
 *              pharmacy = String
 *              category = String
 *              product_id = String
 *              brand = String
 *              price = String
 *              variant = String
 *          }
 *      ]
 *
 */
data class AddAScriptSubmitScenario(
    @JvmField val pageName: AnalyticsPageName,
    @JvmField val patientType: AnalyticsObject.PatientType,
    @JvmField val orderType: AnalyticsObject.OrderType,
    val prescriptions: List<PharmacyProductObject>,
    @JvmField val pharmacyType: AnalyticsObject.PharmacyType
) : Scenario {
    // Defined Analytics Values
    @JvmField val version: AnalyticsKey.ScenarioVersion = AnalyticsKey.ScenarioVersion("0.1.0")
    @JvmField val event: EventName.AddAScriptSubmit = EventName.AddAScriptSubmit
    /**
     * Unlike the start scenario, the component is not chosen by the caller; every submit reports
     * ReviewRequest.
     */
    @JvmField val component: ComponentName.ReviewRequest = ComponentName.ReviewRequest
    @JvmField val usage: UsageContext.AddAScriptSubmit = UsageContext.AddAScriptSubmit
    /**
     * Maps each product to its parameters in list order, once at construction, so two products
     * give two entries and an empty prescriptions list gives an empty array.
     */
    @JvmField val productsArray: AnalyticsKey.ProductsArray = AnalyticsKey.ProductsArray(prescriptions.map { it.parameters })
}
