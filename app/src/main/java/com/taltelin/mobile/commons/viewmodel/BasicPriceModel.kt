/*
 * Returns the raw price as the standard price, formatted through the prefix when one is set, or a
 * fixed fallback text when the raw price is null.
 */
package com.taltelin.mobile.commons.viewmodel

import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
class BasicPriceModel @JvmOverloads constructor(
  private val rawPrice: String? = null
) : PriceModel {

  /**
   * This is not parceled, so a restored copy has no prefix until it is set again.
   */
  @IgnoredOnParcel
  private var pricePrefix: String? = null

  override val standardPrice: String
    get() = getFormattedPriceWithPrefix() ?: "Price may vary"

  override fun setPricePrefix(pricePrefix: String?) {
    this.pricePrefix = pricePrefix
  }

  private fun getFormattedPriceWithPrefix(): String? {
    val standardPrice = rawPrice ?: return null
    val pricePrefix = pricePrefix ?: return standardPrice
    // The prefix is a format pattern: "From %s" with "$3.99" gives "From $3.99".
    return String.format(pricePrefix, standardPrice)
  }
}
