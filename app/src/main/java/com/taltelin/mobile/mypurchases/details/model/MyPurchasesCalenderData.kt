package com.taltelin.mobile.mypurchases.details.model

/**
 * The data to pre-populate a calendar event before using cal intent.
 *
 * @property titleRes The title of the event.
 * @property location location of store
 * @property beginTime start time of the event
 * @property endTime end time of the event
 */
data class MyPurchasesCalenderData(
    val titleRes: Int,
    val location: String,
    val beginTime: Long,
    val endTime: Long
)
