/*
 * Stores, per order ID, a check-in spot string and an on-my-way boolean in one SharedPreferences
 * file. Spot entries are keyed by the raw order ID, and on-my-way flags by the prefixed ID, so
 * both can exist for the same order. Each write is applied through the androidx edit extension,
 * which by default calls apply().
 */
package com.taltelin.mobile.checkin.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import javax.inject.Inject

/**
 * Manages persistent data for check-in and "on my way" functionality.
 */
class CheckInPreferences @Inject constructor(
    context: Context
) {
    private val prefs: SharedPreferences = context.getSharedPreferences(CHECKIN_PREFS_KEY, 0)

    /**
     * A missing entry yields "", and isAlreadyCheckedIn treats an empty or whitespace-only spot as
     * not checked in.
     */
    fun getCheckInSpot(orderID: String) = prefs.getString(orderID, "") ?: ""

    fun setCheckInSpot(orderID: String, spot: String) {
        prefs.edit {
            putString(orderID, spot)
        }
    }

    fun clearCheckInSpot(orderID: String) {
        prefs.edit {
            remove(orderID)
        }
    }

    fun isAlreadyCheckedIn(orderID: String) = getCheckInSpot(orderID).isNotBlank()

    companion object {
        private const val CHECKIN_PREFS_KEY = "checkin_prefs"
        private const val ON_MY_WAY_KEY = "omw-"

        // For example, order "A1" becomes the key "omw-A1", which keeps it separate from that
        // order's spot key.
        private fun String.asOnMyWayKey() = "$ON_MY_WAY_KEY$this"
    }

    fun setOnMyWay(orderID: String) {
        prefs.edit {
            putBoolean(orderID.asOnMyWayKey(), true)
        }
    }

    fun isAlreadyOnMyWay(orderID: String) = prefs.getBoolean(orderID.asOnMyWayKey(), false)

    fun clearOnMyWayFlag(orderID: String) {
        prefs.edit {
            remove(orderID.asOnMyWayKey())
        }
    }
}
