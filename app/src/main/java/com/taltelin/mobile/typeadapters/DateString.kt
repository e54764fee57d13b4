package com.taltelin.mobile.typeadapters

import com.squareup.moshi.JsonQualifier

/**
 * Marks a date and time that is written in JSON as an ISO zoned date-time string (see
 * [ZonedDateTimeAdapter]).
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class DateString
