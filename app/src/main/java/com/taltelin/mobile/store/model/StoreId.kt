package com.taltelin.mobile.store.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * A value class representing the division code and store code for a given store.
 *
 * @param [division] [String] representing a store's three character division code.
 * @param [store] [String] representing a store's five character store code.
 *
 * @throws [IllegalArgumentException] when the [String]s provided are the wrong size
 */
@Parcelize
data class StoreId(val division: String, val store: String) : Parcelable {
    companion object {
        const val DIVISION_SIZE = 3
        const val STORE_SIZE = 5
    }

    /**
     * Lengths are checked on construction, so every StoreId holds a 3-character division and a
     * 5-character store.
     */
    init {
        require(division.length == DIVISION_SIZE) {
            "division identifiers must be $DIVISION_SIZE characters"
        }
        require(store.length == STORE_SIZE) {
            "store identifiers must be $STORE_SIZE characters"
        }
    }

    /**
     * Joins the codes with no separator, e.g. "014" and "00123" give "01400123"; the fixed sizes
     * let it split back at index 3.
     */
    override fun toString(): String {
        return division + store
    }
}
