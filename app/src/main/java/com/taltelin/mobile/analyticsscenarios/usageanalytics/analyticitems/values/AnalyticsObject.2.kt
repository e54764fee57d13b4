package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.KeyValue
import kotlinx.android.parcel.Parcelize

/**
 * Every leaf is an argument-free object, so each key and value pair is a fixed constant. The key
 * comes from the group and the value from the object.
 */
sealed class AnalyticsObject : KeyValue, Parcelable {

  sealed class CardType(override val value: String) : AnalyticsObject() {

    override val key: String
      get() = "cardType"

    @Parcelize
    object PlusCard : CardType("plus card")

    @Parcelize
    object VirtualCard : CardType("virtual card")
  }

  /**
   * Uses the same "cardType" key as CardType, and PlusCard has "plus card" in both groups, so the
   * pair alone does not show which group it came from.
   */
  sealed class CreateAccountCardType(override val value: String) : AnalyticsObject() {

    override val key: String
      get() = "cardType"

    @Parcelize
    object PlusCard : CreateAccountCardType("plus card")

    @Parcelize
    object AltIdCard : CreateAccountCardType("alt id card")

    @Parcelize
    object DigitalCard : CreateAccountCardType("digital card")

    @Deprecated(
        message =
            "To be removed after DCPEXP-23990 is complete. Use NonCustomerFacingServiceErrorScenario instead"
    )
    @Parcelize
    object NoCard : CreateAccountCardType("no card")
  }

  sealed class QuickList(override val value: String) : AnalyticsObject() {

    override val key: String
      get() = "quickList"

    @Parcelize
    object CreateNewList : QuickList("create new list")

    @Parcelize
    object CreateListFromCart : QuickList("create list from cart")
  }

  sealed class CheckBalanceToolValue(override val value: String) : AnalyticsObject() {

    override val key: String
      get() = "toolValue"

    @Parcelize
    object Manual : CheckBalanceToolValue("manual")

    @Parcelize
    object Scan : CheckBalanceToolValue("scan")
  }

  sealed class FulfillmentMethod(override val value: String) : AnalyticsObject() {

    override val key: String
      get() = "fulfillmentMethod"

    @Parcelize
    object Pickup : FulfillmentMethod("pickup")

    @Parcelize
    object Delivery : FulfillmentMethod("delivery")

    /**
     * The value is "ship", not the object name; renaming an object leaves its value unchanged.
     */
    @Parcelize
    object Shipping : FulfillmentMethod("ship")

    @Parcelize
    object InStore : FulfillmentMethod("in-store")

    @Parcelize
    object FuelCenter : FulfillmentMethod("fuelcenter")
  }

  sealed class AlertType(override val value: String) : AnalyticsObject() {

    override val key: String
      get() = "alertType"

    @Parcelize
    object Products : AlertType("products")
  }
}
