/*
 * Maps a distance to a tier of location request settings: each tier pairs an inclusive distance
 * range with a priority and an update interval in milliseconds, and fromDistance picks the tier
 * whose range contains the distance.
 */
package com.taltelin.mobile.instore.model.location

import com.google.android.gms.location.LocationRequest

enum class LocationRequestRange(val range: IntRange, val accuracy: Int, val interval: Long) {
    INSIDE(0..25, LocationRequest.PRIORITY_HIGH_ACCURACY, 15000L),
    VERY_CLOSE(26..100, LocationRequest.PRIORITY_HIGH_ACCURACY, 10000L),
    CLOSE(101..750, LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, 10000L),
    MEDIUM(751..1250, LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, 30000L),
    MEDIUM_FAR(1251..5000, LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, 60000L),
    FAR(5001..10000, LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, 120000L),
    VERY_FAR(10001..Int.MAX_VALUE, LocationRequest.PRIORITY_LOW_POWER, 120000L);

    companion object {
        /**
         * Tiers are checked in declaration order. A negative distance matches no range and falls
         * back to VERY_CLOSE; for example, 800 lands in MEDIUM, giving balanced priority every
         * 30000 ms.
         */
        fun fromDistance(distance: Int) = values().firstOrNull { distance in it.range } ?: VERY_CLOSE
    }
}
