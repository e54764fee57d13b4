/*
 * Stores and purges dump-log rows through the content resolver, on the IntentService worker
 * thread. Callers use the two static starters, which send an action string; the add action also
 * carries the correlation id as an extra. onHandleIntent dispatches on that action. Each row is
 * stamped with the time it is written, and a purge deletes the rows stamped more than seven days
 * before the purge runs.
 */
package com.taltelin.mobile.dump_log.services

import android.app.IntentService
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import com.taltelin.mobile.dump_log.sql.DumpLogSqlSchema
import com.taltelin.mobile.util.log.Log
import java.util.concurrent.TimeUnit

/**
 * Writes and purges the dump log table off the main thread.
 */
@Suppress("DEPRECATION")
class DumpLogIntentService : IntentService(NAME) {

    /**
     * IntentService hands intents over one at a time on its single worker thread, so an add and a
     * purge never run together.
     */
    @Deprecated("IntentService")
    override fun onHandleIntent(intent: Intent?) {
        // A null intent or an unknown action falls to the warning branch and writes nothing.
        when (intent?.action) {
            ACTION_ADD -> addLog(intent.getStringExtra(EXTRA_CORRELATION_ID))
            // For example, a purge at 1,000,000,000 ms sets the cutoff at 1,000,000,000 −
            // 604,800,000 = 395,200,000.
            ACTION_PURGE -> purge(System.currentTimeMillis() - MAX_AGE_MILLIS)
            else -> Log.w(NAME, "Unknown action ${intent?.action}")
        }
    }

    private fun addLog(correlationId: String?) {
        val values = ContentValues().apply {
            // The stamp is the time the row is written, which comes after the failure was
            // reported.
            put(DumpLogSqlSchema.COLUMN_TIME_STAMP, System.currentTimeMillis())
            // A null correlation id is stored as SQL NULL, which the column allows.
            put(DumpLogSqlSchema.COLUMN_CORRELATION_ID, correlationId)
        }
        contentResolver.insert(DumpLogSqlSchema.buildUriForCachedLogs(), values)
    }

    private fun purge(olderThan: Long) {
        // The cutoff is bound as text, and the integer column makes SQLite compare it as a number.
        contentResolver.delete(
            DumpLogSqlSchema.buildUriForCachedLogs(),
            "${DumpLogSqlSchema.COLUMN_TIME_STAMP} < ?",
            arrayOf(olderThan.toString())
        )
    }

    companion object {
        private const val NAME = "DumpLogIntentService"
        private const val ACTION_ADD = "com.taltelin.mobile.dump_log.ADD"
        private const val ACTION_PURGE = "com.taltelin.mobile.dump_log.PURGE"
        private const val EXTRA_CORRELATION_ID = "correlationId"

        /** Logs are kept for a week. */
        private val MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(7)

        /** Removes the logs older than a week. */
        @JvmStatic
        fun purgeLogs(context: Context) {
            context.startService(Intent(context, DumpLogIntentService::class.java).setAction(ACTION_PURGE))
        }

        /** Stores a log with the given correlation id and the current time. */
        @JvmStatic
        fun addLogToDatabase(context: Context, correlationId: String?) {
            context.startService(
                Intent(context, DumpLogIntentService::class.java)
                    .setAction(ACTION_ADD)
                    .putExtra(EXTRA_CORRELATION_ID, correlationId)
            )
        }
    }
}
