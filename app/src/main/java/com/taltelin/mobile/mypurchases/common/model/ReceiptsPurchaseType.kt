/*
 * Names the receipt service's purchase kinds, each with the lowercase text sent to analytics, and
 * converts each kind back to a PurchaseType.
 */
package com.taltelin.mobile.mypurchases.common.model

import com.google.gson.annotations.SerializedName

/**
 * How a receipt's purchase was made, as the receipt service names it.
 */
enum class ReceiptsPurchaseType(val analyticsString: String) {
    /**
     * CLICKLIST stands for pickup, both in analytics and in toPurchaseType.
     */
    @SerializedName("CLICKLIST") CLICKLIST("pickup"),
    @SerializedName("INSTACART") INSTACART("delivery"),
    @SerializedName("IN_STORE") IN_STORE("in store"),
    @SerializedName("FUEL") FUEL("fuel"),
    @SerializedName("SHIP") SHIP("ship");

    fun toPurchaseType(): PurchaseType = when (this) {
        CLICKLIST -> PurchaseType.Pickup
        INSTACART -> PurchaseType.Instacart
        IN_STORE -> PurchaseType.InStore
        FUEL -> PurchaseType.Fuel
        SHIP -> PurchaseType.Ship
    }
}
