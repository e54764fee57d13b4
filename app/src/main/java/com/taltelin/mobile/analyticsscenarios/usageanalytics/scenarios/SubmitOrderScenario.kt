/*
 * Captures a submitted order as a Scenario and turns each constructor input into an analytics key
 * or value once, at construction, in public @JvmField properties. Fields that depend on
 * fulfillment (lead time, tip, coupon savings, delivery service, fallback delivery) are picked by
 * a when on the fulfillment method's subtype. Any method that is neither pickup nor delivery gives
 * null or a key wrapping null. As a data class, equality and copy use only constructor parameters,
 * and copy recomputes every derived field.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.Scenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.StringUtil
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.build

import kotlin.jvm.JvmField

/**
 * Submit Order
 *
 * Log the type of fulfillment method, Order ID, and Tax amount added to total at pricing.
 *
 */
data class SubmitOrderScenario(

    // Page information
    @JvmField val pageName: AnalyticsPageName,
    val componentName: SubmitOrderComponent,

    // Keys
    val products: List<ProductValueBuilder.SubmitOrderProduct>,
    val basketIDType: BasketIDType,
    val fulfillmentMethod: SubmitOrderFulfillmentMethod,
    val orderId: String,
    @JvmField val paymentMethod: AnalyticsObject.PaymentMethod,
    val paymentMethodsAvailable: List<String>,
    val sameDayFlag: Boolean,
    val salesTax: Double,
    val serviceFees: Double,
    val promoCodes: List<String>,
    val promoCodeSavings: Double,

    ) : Scenario {

    /**
     * Fixed scenario version string, the same for every instance.
     */
    @JvmField
    val version = AnalyticsKey.ScenarioVersion("0.1.1")

    @JvmField
    val event = EventName.SubmitOrder

    @JvmField
    val component: ComponentName = componentName.value

    // Usage scenario
    @JvmField
    val usage = UsageContext.SubmitOrder

    // Keys
    @JvmField
    val productsArray = AnalyticsKey.ProductsArray(
        products.map { it.build().parameters }
    )
    @JvmField
    val basketId: KeyValue = basketIDType.toAnalyticsKeyValue()
    /**
     * The raw orderId goes through StringUtil.encodeIdString before wrapping; the unencoded value
     * stays reachable through the orderId property.
     */
    @JvmField
    val order = AnalyticsKey.OrderId(
        StringUtil.encodeIdString(orderId)
    )
    /**
     * Joins the available methods with a pipe, so ["Card", "Cash"] becomes "Card|Cash".
     */
    @JvmField
    val availablePaymentMethods =
        AnalyticsKey.PaymentMethodsAvailable(paymentMethodsAvailable.joinToString("|"))

    @JvmField
    val sameday = AnalyticsKey.SameDayFlag(sameDayFlag)

    @JvmField
    val tax = AnalyticsKey.SalesTax(salesTax)

    @JvmField
    val fulfillment = fulfillmentMethod.value

    /**
     * Pickup and delivery both supply orderLeadTime; any other method wraps null, so this key
     * always exists.
     */
    @JvmField
    val leadTime = AnalyticsKey.OrderLeadTime(
        when (fulfillmentMethod) {
            is SubmitOrderFulfillmentMethod.IsPickup -> fulfillmentMethod.orderLeadTime
            is SubmitOrderFulfillmentMethod.IsDelivery -> fulfillmentMethod.orderLeadTime
            else -> null
        }
    )

    @JvmField
    val promo = AnalyticsKey.PromoCodeList(promoCodes)

    @JvmField
    val promoSavings = AnalyticsKey.PromoCodeSavings(promoCodeSavings)

    @JvmField
    val fees = AnalyticsKey.ServiceFees(serviceFees)

    /**
     * Only delivery carries a tip; pickup and any other method wrap null.
     */
    @JvmField
    val tip = AnalyticsKey.TipAmount(
        when (fulfillmentMethod) {
            is SubmitOrderFulfillmentMethod.IsPickup -> null
            is SubmitOrderFulfillmentMethod.IsDelivery -> fulfillmentMethod.tipAmount
            else -> null
        }
    )

    /**
     * Coupon savings come from pickup or delivery alike; any other method wraps null.
     */
    @JvmField
    val totalCouponSavings = AnalyticsKey.TotalCouponSavings(
        when (fulfillmentMethod) {
            is SubmitOrderFulfillmentMethod.IsPickup -> fulfillmentMethod.totalCouponSavings
            is SubmitOrderFulfillmentMethod.IsDelivery -> fulfillmentMethod.totalCouponSavings
            else -> null
        }
    )

    /**
     * Unlike the keys above, this property is itself null rather than a key wrapping null when the
     * order is not a delivery.
     */
    @JvmField
    val deliveryService = when (fulfillmentMethod) {
        is SubmitOrderFulfillmentMethod.IsPickup -> null
        is SubmitOrderFulfillmentMethod.IsDelivery -> fulfillmentMethod.deliveryService.value
        else -> null
    }

    /**
     * Only a delivery through HomeDelivery yields a key; Instacart delivery, pickup and any other
     * method give null.
     */
    @JvmField
    val fallbackDelivery = when {
        (fulfillmentMethod is SubmitOrderFulfillmentMethod.IsDelivery) &&
                (fulfillmentMethod.deliveryService is DeliveryService.HomeDelivery) -> {
                    AnalyticsKey.FallbackDelivery(fulfillmentMethod.deliveryService.fallbackDelivery)
                }
        else -> null
    }

    /**
     * Delivery options, each carrying the AnalyticsObject value that deliveryService reads through
     * value.
     */
    sealed class DeliveryService(
        val value: AnalyticsObject.DeliveryService
    ) {
        object Instacart : DeliveryService(AnalyticsObject.DeliveryService.Instacart)

        /**
         * Only this option carries the fallback flag that fallbackDelivery wraps.
         */
        data class HomeDelivery(
            val fallbackDelivery: Boolean,
        ) : DeliveryService(AnalyticsObject.DeliveryService.HomeDelivery)
    }
}
