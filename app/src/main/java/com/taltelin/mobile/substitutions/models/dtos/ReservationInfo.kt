/*
 * Holds three ZonedDateTime values marked with the DateString qualifier and a store ID string, all
 * required and mutable.
 */
package com.taltelin.mobile.substitutions.models.dtos

import com.taltelin.mobile.typeadapters.DateString
import com.squareup.moshi.JsonClass
import org.threeten.bp.ZonedDateTime

@JsonClass(generateAdapter = true)
data class ReservationInfo(
    @DateString
    var pickupBeginTime: ZonedDateTime,
    @DateString
    var pickupEndTime: ZonedDateTime,
    @DateString
    var responseTimeout: ZonedDateTime,
    var storeId: String,
)
