/*
 * Derives display prices for an enriched product from the fulfillment detail that matches a
 * modality. Every property recomputes from that detail on each read. Turning on the
 * minimum-advertised-price flag through setShowMinAdvPrice replaces the standard price with cart
 * text and suppresses the promo price and the per-unit price.
 */
package com.taltelin.mobile.commons.viewmodel

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.FulfillmentDetail
import com.taltelin.mobile.modality.ModalityType
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize class ProductPriceModel(
  private val product: EnrichedProduct,
  private val modalityType: ModalityType,
  private val considerProductAvailability: Boolean
) : PriceModel {

  /**
   * This is not parceled, so a restored instance starts with the flag off.
   */
  @IgnoredOnParcel
  private var canShowMinAdvPrice = false

  private val isPromoAvailable: Boolean
    get() = getMatchingFulfillmentDetail()?.isPromoPriceAvailable() ?: false

  @VisibleForTesting
  fun getMatchingFulfillmentDetail(): FulfillmentDetail? {
    // When availability counts, the product may swap the requested modality for another before the
    // detail lookup. The lookup returns null if no detail matches.
    val modality = if (considerProductAvailability) {
      product.getModalityBasedOnFulfillmentOptionsAndStoreFlag(modalityType)
    } else {
      modalityType
    }
    return product.fulfillmentDetails?.firstOrNull { it.isOfModality(modality) }
  }

  override fun setShowMinAdvPrice(showMinAdvPrice: Boolean) {
    canShowMinAdvPrice = showMinAdvPrice
  }

  override val standardPrice: String get() =
    if (showMinAdvPriceText) "See Price in Cart" else regularPrice

  override val isPromoPriceAvailable: Boolean get() =
    isPromoAvailable && !isPromoAndRegularPriceSame && !showMinAdvPriceText

  override val promoPrice: String? get() =
    if (isPromoPriceAvailable) getMatchingFulfillmentDetail()?.promoDisplayPrice else null

  override fun showAboutEach() =
    !isPriceMayVary && !showMinAdvPriceText && product.requiresUnitSizing()

  override val pricePerUnit: String?
    get() {
      val promoUnitSize = getMatchingFulfillmentDetail()?.promoPricePerUnitString
      if (!showAboutEach()) return null
      return when {
        // The promo unit price is used only while a promo shows and its string is non-empty.
        // Otherwise the regular unit string is used, which may be null.
        isPromoPriceAvailable && !promoUnitSize.isNullOrEmpty() -> promoUnitSize
        else -> getMatchingFulfillmentDetail()?.regularPricePerUnitString
      }
    }

  override fun showPricePerUnit(): Boolean {
    return pricePerUnit != null
  }

  private val regularPrice: String get() =
    getMatchingFulfillmentDetail()?.regularDisplayPrice.let {
      // A missing or "$0.00" display price becomes the fallback text, and isPriceMayVary detects
      // that same text.
      if (it == null || it == "$0.00") "Price may vary" else it
    }

  private val isPriceMayVary: Boolean get() = regularPrice == "Price may vary"

  private val isPromoAndRegularPriceSame: Boolean get() =
    getMatchingFulfillmentDetail()?.let { it.regularPrice == it.promoPriceValue } ?: false

  private val showMinAdvPriceText: Boolean get() =
    canShowMinAdvPrice && product.isBelowMinimumAdvertisedPrice
}
