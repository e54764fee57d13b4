/*
 * Turns an EnrichedProduct's fulfillment and monetization data into the analytics value types used
 * for product events. Each per-modality eligibility function looks up the first fulfillment detail
 * of its modality type and, when one exists, carries that detail's price from
 * analyticsSalePriceValue. The isXAvailable helpers only test which eligibility variant came back.
 * The remaining functions read product fields on their own and hold no state, so they can be
 * called in any order.
 */
package com.taltelin.mobile.analytics.events.transforms

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.DeliveryEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.PickupEligibility
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductKPM
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductModalityPrice
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ShipEligibility
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.FulfillmentDetail
import com.taltelin.mobile.modality.ModalityType

/**
 * Promo price wins over regular price, and a promo with a null price also falls through to
 * regular; for example, promo null and regular 4.99 gives 4.99, and 0.0 is reported when neither
 * gives a price.
 */
fun FulfillmentDetail.analyticsSalePriceValue() = promo?.price ?: regular?.price ?: 0.0

fun EnrichedProduct.deliveryEligibility(): DeliveryEligibility {
    // Only the first DELIVERY detail is used; a null list or no matching entry both make the
    // product not eligible.
    val modalityData = fulfillmentDetails?.firstOrNull { it.type == ModalityType.DELIVERY }
    return if (modalityData != null) {
        DeliveryEligibility.IsEligible(modalityData.analyticsSalePriceValue())
    } else {
        DeliveryEligibility.IsNotEligible
    }
}

fun <T : EnrichedProduct> T.isDeliveryAvailable(): Boolean = deliveryEligibility() is DeliveryEligibility.IsEligible

fun EnrichedProduct.pickupEligibility(): PickupEligibility {
    val modalityData = fulfillmentDetails?.firstOrNull { it.type == ModalityType.PICKUP }
    return if (modalityData != null) {
        PickupEligibility.IsEligible(modalityData.analyticsSalePriceValue())
    } else {
        PickupEligibility.IsNotEligible
    }
}

fun <T : EnrichedProduct> T.isPickupAvailable(): Boolean = pickupEligibility() is PickupEligibility.IsEligible

fun EnrichedProduct.shipEligibility(): ShipEligibility {
    val modalityData = fulfillmentDetails?.firstOrNull { it.type == ModalityType.SHIP }
    return if (modalityData != null) {
        ShipEligibility.IsEligible(modalityData.analyticsSalePriceValue())
    } else {
        ShipEligibility.IsNotEligible
    }
}

fun <T : EnrichedProduct> T.isShipAvailable(): Boolean = shipEligibility() is ShipEligibility.IsEligible

fun EnrichedProduct.analyticsMonetizationDetails(): ProductKPM {
    val monId = monetizationDetails
    val places = monetizationPlacementDetails
    // Monetization details take precedence, and placement details are used only when they are
    // null; a placement supplies its placementId as the impression ID and no payload.
    return when {
        monId != null ->
            ProductKPM.IsMonetized(
                impressionID = monId.impressionId,
                monetizationPayload = monId.monetizationPayload
            )

        places != null ->
            ProductKPM.IsMonetized(
                impressionID = places.placementId,
                monetizationPayload = null
            )

        else -> ProductKPM.IsNotMonetized
    }
}

fun EnrichedProduct.minimumQuantity(modality: ModalityType): Int {
    val modalityFulfillmentDetail = fulfillmentDetails?.firstOrNull { it.type == modality }
    // Falls back to 1 when the product has no detail for this modality or that detail has no
    // minOrderQty.
    return modalityFulfillmentDetail?.minOrderQty ?: 1
}

/**
 * The two modalities are mapped differently: activeModality IN_STORE becomes NotSet, while
 * selectedModality goes through toAnalyticsModality, where IN_STORE stays InStore.
 */
fun EnrichedProduct.modalityPriceDifference(activeModality: ModalityType, selectedModality: ModalityType) =
    ProductModalityPrice(
        // In-store is not a shopping modality, so it is reported as not set
        shoppingModalitySelected = when (activeModality) {
            ModalityType.PICKUP -> AnalyticsObject.ShoppingModality.Pickup
            ModalityType.DELIVERY -> AnalyticsObject.ShoppingModality.Delivery
            ModalityType.SHIP -> AnalyticsObject.ShoppingModality.Ship
            ModalityType.IN_STORE -> AnalyticsObject.ShoppingModality.NotSet
        },
        productModalitySelected = selectedModality.toAnalyticsModality()
    )

/**
 * This when has no else branch, so a new ModalityType value stops it and the mapping above from
 * compiling until it is handled.
 */
fun ModalityType.toAnalyticsModality(): AnalyticsObject.ProductModality = when (this) {
    ModalityType.PICKUP -> AnalyticsObject.ProductModality.Pickup
    ModalityType.IN_STORE -> AnalyticsObject.ProductModality.InStore
    ModalityType.DELIVERY -> AnalyticsObject.ProductModality.Delivery
    ModalityType.SHIP -> AnalyticsObject.ProductModality.Ship
}
