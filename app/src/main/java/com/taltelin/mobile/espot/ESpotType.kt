package com.taltelin.mobile.espot

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The type of display to use
 */
@Parcelize
enum class ESpotType : Parcelable {
    /**
     * Parcelable lets the type travel in Bundles and Intents.
     */
    CARD,
    BANNER
}
