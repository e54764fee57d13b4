/*
 * Defines the parcelable price contract. Implementations must supply only the standard price.
 * Every other member defaults to no promo, no unit price and setters that do nothing.
 */
package com.taltelin.mobile.commons.viewmodel

import android.os.Parcelable

interface PriceModel : Parcelable {

  val standardPrice: String

  val isPromoPriceAvailable: Boolean
    get() = false

  val promoPrice: String?
    get() = null

  val pricePerUnit: String?
    get() = null

  fun showAboutEach() = false

  fun setPricePrefix(pricePrefix: String?) {}

  fun setShowMinAdvPrice(showMinAdvPrice: Boolean) {}

  fun showPricePerUnit() = false
}
