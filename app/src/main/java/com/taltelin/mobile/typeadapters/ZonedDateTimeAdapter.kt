package com.taltelin.mobile.typeadapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.ZonedDateTime

/**
 * A Moshi [ZonedDateTime] type adapter that handles serialization and deserialization
 * of ZonedDateTime to and from [DateString] using the [ZonedDateTime.toString] and
 * [ZonedDateTime.parse] methods.
 */
class ZonedDateTimeAdapter {
    @ToJson
    fun toJson(@DateString field: ZonedDateTime): String {
        // toString gives the ISO zoned form that parse reads back, so values round-trip.
        return field.toString()
    }

    @FromJson
    @DateString
    fun fromJson(input: String): ZonedDateTime {
        // Malformed or non-ISO input throws DateTimeParseException and fails the whole read.
        return ZonedDateTime.parse(input)
    }
}
