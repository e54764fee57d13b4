/*
 * Builds analytics values for modify-order events from order items and purchase details.
 * modifyOrderAnalyticProduct turns one item into a product record with a signed unit and revenue
 * change, and uses toModalityType to pick the selected modality. toModifyOrderFulfillment picks
 * the fulfillment method and attaches a lead time in hours from getOrderLeadTime. That lead time
 * comes from parsing the summary's pickup date and begin time with a per-thread formatter.
 */
package com.taltelin.mobile.analytics.events.transforms

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ModifyOrderFulfillmentMethod
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.mypurchases.common.model.OrderDetailedSummary
import com.taltelin.mobile.mypurchases.common.model.OrderItem
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.util.time.DateTimeUtil

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.absoluteValue

/**
 * Creates [ProductValueBuilder.ModifyOrderProduct]
 */
@Suppress("LongParameterList")
internal fun OrderItem.modifyOrderAnalyticProduct(
    purchaseDetails: PurchaseDetails,
    modifiedItem: OrderItem?,
    cancelOrder: Boolean = false,
    justAdded: Boolean = false,
): ProductValueBuilder.ModifyOrderProduct? {
    // Cancel is checked before modifiedItem, so a cancel reports the full original quantity.
    // Otherwise a modified item gives the difference: original 5 and modified 3 gives -2, and 3 to
    // 5 gives +2. Equal quantities return null, so an unchanged item yields no product.
    val quantityChange = when {
        cancelOrder -> this.quantity // whole original quantity
        modifiedItem != null -> {
            when {
                // qty decreased; reported as a negative integer
                this.quantity > modifiedItem.quantity -> {
                    (this.quantity - modifiedItem.quantity).absoluteValue.unaryMinus()
                }
                // qty increased; reported as a positive integer
                this.quantity < modifiedItem.quantity -> {
                    (modifiedItem.quantity - this.quantity).absoluteValue
                }
                else -> return null
            }
        }
        // justAdded is reached only when modifiedItem is null. With neither flag set, the item
        // counts as removed and reports its whole quantity as negative.
        justAdded -> this.quantity // newly added item
        else -> this.quantity.unaryMinus() // removed from order
    }

    // Revenue uses the regular price, not unitPrice, times the signed change: a regular price of
    // 2.50 and a change of -2 gives -5.0.
    val totalItemRegularPrice = this
        .getRegularPriceValue(null)
        .times(quantityChange.toBigDecimal())
        .toDouble()

    // On cancel, units and revenue are forced negative, so quantity 4 reports -4. The name is
    // lowercased with the default locale, or empty when there is no title. The UPC falls back to
    // id, then to an empty string.
    return ProductValueBuilder.ModifyOrderProduct(
        deliveryEligible = isDeliveryAvailable(),
        megaEvent = false,
        name = this.displayTitle?.lowercase(Locale.getDefault()) ?: "",
        numberOfUnits = if (cancelOrder) quantityChange.absoluteValue.unaryMinus() else quantityChange,
        orderRevenue = if (cancelOrder) totalItemRegularPrice.absoluteValue.unaryMinus() else totalItemRegularPrice,
        pickupEligible = isPickupAvailable(),
        productModalitySelected = purchaseDetails.toModalityType().toAnalyticsModality(),
        salePrice = this.unitPrice,
        shipEligible = isShipAvailable(),
        upc = this.upc ?: this.id ?: "",
        yellowTag = this.isPromoPriceAvailable(purchaseDetails.toModalityType()),
        allowSubs = this.isAllowSubstitutes,
        specialInstructions = !this.specialInstructions.isNullOrEmpty(),
    )
}

/**
 * Flags are checked in order, so delivery wins over in-store and in-store wins over ship. When no
 * flag is set the result is PICKUP.
 */
fun PurchaseDetails.toModalityType(): ModalityType {
    return when {
        isDelivery -> ModalityType.DELIVERY
        isInStore -> ModalityType.IN_STORE
        isShip -> ModalityType.SHIP
        else -> ModalityType.PICKUP
    }
}

/**
 * Create [ModifyOrderFulfillmentMethod] from [PurchaseDetails]
 */
@Suppress("ComplexMethod")
fun PurchaseDetails.toModifyOrderFulfillment(): ModifyOrderFulfillmentMethod {
    // Only delivery and pickup carry a lead time; ship carries none. In-store orders fall through
    // to IsPickup here, although toModalityType maps them to IN_STORE.
    return when {
        isDelivery -> ModifyOrderFulfillmentMethod.IsDelivery(
            orderLeadTime = orderSummary.getOrderLeadTime(),
            deliveryService = when {
                isInstacart -> AnalyticsObject.DeliveryService.Instacart
                else -> AnalyticsObject.DeliveryService.HomeDelivery
            }
        )
        isShip -> ModifyOrderFulfillmentMethod.IsShip
        else -> ModifyOrderFulfillmentMethod.IsPickup(orderLeadTime = orderSummary.getOrderLeadTime())
    }
}

/**
 * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance instead of
 * sharing one.
 */
private val PICKUP_DATE_TIME_FORMAT = object : ThreadLocal<DateFormat>() {
    override fun initialValue(): DateFormat {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    }
}

/**
 * Provide the lead time in hours for this order
 */
fun OrderDetailedSummary.getOrderLeadTime(): Int {
    // The current time is captured before parsing and used as the start of the hour difference.
    val now = Calendar.getInstance()

    // in case parsing fails, this allows us to provide a 0 lead time
    val pickupDate = Calendar.getInstance()

    // The combined string must match the "yyyy-MM-dd HH:mm" pattern. If parsing fails, pickupDate
    // keeps its own creation time, which is almost equal to now, so the lead time comes out as
    // about 0.
    val pickupDateTimeStr = "${this.pickupDate} ${this.pickupBeginTime}"
    try {
        pickupDate.time = PICKUP_DATE_TIME_FORMAT.get()?.parse(pickupDateTimeStr)
    } catch (e: ParseException) {
        // keep the current time as pickup time
    }

    // The hour difference runs from now to the pickup time and is converted to Int.
    return DateTimeUtil.getDifferenceInHours(now, pickupDate).toInt()
}
