/*
 * Describes which checkout step or pay option an analytics event reports. Each sealed subclass
 * maps its own fields onto the shared component name, fulfillment method and basket id through the
 * base constructor. Readers can use those three base properties without matching on the subtype.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

/**
 * Only the subclasses in this sealed hierarchy set these properties, so each variant fixes its own
 * component name and fulfillment.
 */
sealed class ContinueCheckoutComponent(
    val value: ComponentName,
    val fulfillment: ContinueCheckoutFulfillmentMethod,
    val basket: String
) : Parcelable {
    /**
     * Parcelize writes only the data class's constructor properties, and the base values are
     * rebuilt from them when the object is restored.
     */
    @Parcelize
    data class Step1Ship(val basketId: String) : ContinueCheckoutComponent(
        value = ComponentName.CheckoutStep1,
        fulfillment = ContinueCheckoutFulfillmentMethod.Ship,
        basket = basketId
    )

    /**
     * touchlessDelivery reaches the base only inside Delivery, while textPreference stays on the
     * subclass alone.
     */
    @Parcelize
    data class Step1Delivery(val textPreference: Boolean, val basketId: String, val touchlessDelivery: Boolean?) : ContinueCheckoutComponent(
        value = ComponentName.CheckoutStep1,
        fulfillment = ContinueCheckoutFulfillmentMethod.Delivery(touchlessDelivery),
        basket = basketId
    )

    @Parcelize
    data class Step1Pickup(val textPreference: Boolean, val basketId: String) : ContinueCheckoutComponent(
        value = ComponentName.CheckoutStep1,
        fulfillment = ContinueCheckoutFulfillmentMethod.Pickup,
        basket = basketId
    )

    /**
     * Unlike step 1, the caller chooses the fulfillment method.
     */
    @Parcelize
    data class Step2(val fulfillmentMethod: ContinueCheckoutFulfillmentMethod, val basketId: String) :
        ContinueCheckoutComponent(
            value = ComponentName.CheckoutStep2,
            fulfillment = fulfillmentMethod,
            basket = basketId
        )

    /**
     * The in-store variants call their id bagId, but it fills the same basket property.
     */
    @Parcelize
    data class PayWithPhone(val bagId: String) : ContinueCheckoutComponent(
        value = ComponentName.PayWithPhone,
        fulfillment = ContinueCheckoutFulfillmentMethod.InStore,
        basket = bagId
    )

    @Parcelize
    data class PayAtCheckout(val bagId: String) : ContinueCheckoutComponent(
        value = ComponentName.PayAtCheckout,
        fulfillment = ContinueCheckoutFulfillmentMethod.InStore,
        basket = bagId
    )

    @Parcelize
    data class TransferCheckout(val bagId: String) : ContinueCheckoutComponent(
            value = ComponentName.TransferCheckout,
            fulfillment = ContinueCheckoutFulfillmentMethod.InStore,
            basket = bagId
    )
}
