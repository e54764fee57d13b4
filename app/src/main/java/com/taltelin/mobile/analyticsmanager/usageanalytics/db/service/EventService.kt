/*
 * Reads pending usage analytics events through the content resolver in id order and deletes them
 * by id. A caller such as the sync job can fetch a batch, send it, and then remove exactly those
 * rows.
 */
package com.taltelin.mobile.analyticsmanager.usageanalytics.db.service

import android.content.Context
import com.taltelin.mobile.analyticsmanager.usageanalytics.db.UsageAnalyticsContract
import com.taltelin.mobile.analyticsmanager.usageanalytics.db.UsageAnalyticsSchema
import javax.inject.Inject

/**
 * Reads and removes the stored usage analytics events.
 */
class EventService @Inject constructor() {

    /**
     * One stored event: its row id and its JSON document.
     */
    data class StoredEvent(val id: Long, val json: String)

    /**
     * @return up to [limit] events, oldest first
     */
    fun getEvents(context: Context, limit: Int): List<StoredEvent> {
        val events = mutableListOf<StoredEvent>()
        /**
         * If the resolver returns a null cursor, the empty list is returned.
         */
        context.contentResolver.query(
            UsageAnalyticsContract.USAGE_ANALYTICS_ROOT_URI,
            arrayOf(UsageAnalyticsSchema.COLUMN_ID, UsageAnalyticsSchema.COLUMN_JSON),
            null,
            null,
            UsageAnalyticsSchema.COLUMN_ID
        )?.use { cursor ->
            while (events.size < limit && cursor.moveToNext()) {
                // Columns 0 and 1 follow the projection order: the id, then the JSON.
                events.add(StoredEvent(cursor.getLong(0), cursor.getString(1)))
            }
        }
        return events
    }

    fun removeEvents(context: Context, events: List<StoredEvent>) {
        if (events.isEmpty()) {
            return
        }
        // Uses one placeholder per event, with the ids as arguments; three events give "_id IN
        // (?,?,?)".
        context.contentResolver.delete(
            UsageAnalyticsContract.USAGE_ANALYTICS_ROOT_URI,
            UsageAnalyticsSchema.COLUMN_ID + " IN (" + events.joinToString(",") { "?" } + ")",
            events.map { it.id.toString() }.toTypedArray()
        )
    }
}
