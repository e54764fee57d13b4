/*
 * Pairs an optional store with a validated flag; by default the store is null and the flag is
 * false, and @Parcelize makes it Parcelable.
 */
package com.taltelin.mobile.registration.domain

import android.os.Parcelable
import com.taltelin.mobile.store.model.TaltelinStore
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PreferredStore(
    val store: TaltelinStore? = null,
    val validated: Boolean = false
) : Parcelable
