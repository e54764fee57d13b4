/*
 * Parcelable pairing of light-mode and dark-mode icon sets.
 */
package com.taltelin.mobile.commons.service

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Icons(
    var lightMode: LightMode,
    var darkMode: DarkMode
) : Parcelable
