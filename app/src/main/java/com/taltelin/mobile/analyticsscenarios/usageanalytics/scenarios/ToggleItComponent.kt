package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import kotlinx.android.parcel.Parcelize

/**
 * Encapsulation of scenarios that occur in toggle it app
 *
 * @param componentName - The component name that will be posted during the interaction
 */
public sealed class ToggleItComponent(
    public val componentName: ComponentName,
) : Parcelable {

    /**
     * toggle it, cart, mobile app
     */
    @Parcelize
    public object Cart : ToggleItComponent(
        componentName = ComponentName.Cart,
    )

    /**
     * toggle it, pick up cart, mobile app
     */
    @Parcelize
    public object PickupCart : ToggleItComponent(
        componentName = ComponentName.PickupCart,
    )

    /**
     * toggle it, Delivery cart, mobile app
     */
    @Parcelize
    public object DeliveryCart : ToggleItComponent(
        componentName = ComponentName.DeliveryCart,
    )

    /**
     * toggle it, ShipCart, mobile app
     */
    @Parcelize
    public object ShipCart : ToggleItComponent(
        componentName = ComponentName.ShipCart,
    )

    /**
     * toggle it, StoreModeDrawer, mobile app
     */
    @Parcelize
    public object StoreModeDrawer : ToggleItComponent(
        componentName = ComponentName.StoreModeDrawer,
    )
}
