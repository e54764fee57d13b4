package com.taltelin.mobile.mypurchases.common.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Model class for representing features offered by a store
 *
 * @property checkInEnabled: indicates whether the store supports the checkin feature or not.
 * @property onMyWayEnabled: indicates whether the store supports the "On My Way" feature or not.
 */
@Parcelize
data class StoreFeatures(
    val checkInEnabled: Boolean,
    val onMyWayEnabled: Boolean
) : Parcelable
