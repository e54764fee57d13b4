/*
 * Maps checkout state to analytics values: the fallout and review page names for each modality,
 * the payment method reported for the selected card, and an unavailable-item search product keyed
 * by the product's UPC.
 */
package com.taltelin.mobile.analytics.events.transforms

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.UnavailableInternalSearch
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.modality.ModalityType

/**
 * Only PICKUP, DELIVERY and SHIP have their own page. Any other modality, such as IN_STORE, is
 * reported as the pickup fallout page.
 */
fun ModalityType.getFalloutPageName(): AnalyticsPageName = when (this) {
    ModalityType.PICKUP -> AnalyticsPageName.Checkout.PickupFalloutItems
    ModalityType.DELIVERY -> AnalyticsPageName.Checkout.DeliveryFalloutItems
    ModalityType.SHIP -> AnalyticsPageName.Checkout.ShipFalloutItems
    else -> AnalyticsPageName.Checkout.PickupFalloutItems
}

/**
 * Unlisted modalities default to the pickup review page, the same way getFalloutPageName falls
 * back.
 */
fun ModalityType.getReviewPageName(): AnalyticsPageName = when (this) {
    ModalityType.PICKUP -> AnalyticsPageName.Checkout.ReviewPickupOrder
    ModalityType.DELIVERY -> AnalyticsPageName.Checkout.ReviewDeliveryOrder
    ModalityType.SHIP -> AnalyticsPageName.Checkout.ReviewShipOrder
    else -> AnalyticsPageName.Checkout.ReviewPickupOrder
}

/**
 * Only an exact match with the literal "EBT_CARD_ID" reports EBT. Every other selected card id is
 * reported as a credit card.
 */
fun ClickListCheckout.getAnalyticsPaymentMethod(): AnalyticsObject.PaymentMethod {
    return if (selectedCardId == "EBT_CARD_ID") {
        AnalyticsObject.PaymentMethod.EBT
    } else {
        AnalyticsObject.PaymentMethod.CreditCard
    }
}

/**
 * Only the product's upc goes into the search value.
 */
fun EnrichedProduct.convertToUnavailableInternalSearch(): ProductValueBuilder.InternalSearchProduct =
    ProductValueBuilder.InternalSearchProduct(UnavailableInternalSearch.IsUnavailableItemSearch(upc))
