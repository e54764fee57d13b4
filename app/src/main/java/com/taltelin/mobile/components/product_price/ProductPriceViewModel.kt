/*
 * Adapts a PriceModel for ProductPriceView, reading through to the model on every access so that
 * model changes appear on the next bind. A local per-unit switch is ANDed with the model's own
 * flag. The minimum-advertised-price setters write into the shared PriceModel itself.
 */
package com.taltelin.mobile.components.product_price

import androidx.annotation.VisibleForTesting

import com.taltelin.mobile.commons.viewmodel.PriceModel

/**
 * A Product price view model that'll be used across the app to play with the model
 */
class ProductPriceViewModel(
    @VisibleForTesting val priceModel: PriceModel
) {
    val standardPrice: String?
        get() = priceModel.standardPrice
    val promoPrice: String?
        get() = priceModel.promoPrice
    val isPromoAvailable: Boolean
        get() = priceModel.isPromoPriceAvailable
    val showAboutEach: Boolean
        get() = priceModel.showAboutEach()
    var displayPromoPriceOnly = false
    /**
     * Starts true and can only be turned off by hidePricePerUnit, never turned back on.
     */
    private var canShowPricePerUnit = true
    val showPricePerUnit: Boolean
        get() = canShowPricePerUnit && priceModel.showPricePerUnit()
    val pricePerUnit: String?
        get() {
            // Per-unit text is null whenever showPricePerUnit is false, so a hidden per-unit row
            // never receives text.
            return if (showPricePerUnit) priceModel.pricePerUnit else null
        }

    fun hideMinAdvPrice() {
        priceModel.setShowMinAdvPrice(false)
    }

    fun setIsFromCartFlow(isFromCartFlow: Boolean) {
        // A true cart flow hides the minimum advertised price and false shows it. This changes the
        // PriceModel, so anything else holding the same model sees the change too.
        priceModel.setShowMinAdvPrice(!isFromCartFlow)
    }

    fun hidePricePerUnit() {
        canShowPricePerUnit = false
    }
}
