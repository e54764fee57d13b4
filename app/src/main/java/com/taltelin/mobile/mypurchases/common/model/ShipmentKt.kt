@file:JvmName("ShipmentKt")

package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable

/**
 * Static member created to connect [Shipment] to kotlin parcelize's use of CREATOR in [Parcelable] classes.
 *
 * This [get] implementation is pulled from [CreatorUtils], and is defined here so the entry
 * can be placed into a static Companion object in [Shipment].
 */
val Shipment.Companion.CREATOR: Parcelable.Creator<Shipment>
    get() = CreatorUtils.getShipmentCreator()
