/*
 * Defines the dumpLog table and registers one delegate for its single path, so provider queries,
 * inserts and deletes on that URI act on the table directly. Selection and arguments pass through
 * unchanged, and the URI never narrows which rows are affected.
 */
package com.taltelin.mobile.dump_log.sql

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.ApplicationContentProvider
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate
import com.taltelin.mobile.provider.SQLSchema

/**
 * The dumpLog table: one row per failed service call, with its time stamp (milliseconds) and
 * correlation id. Read by DumpLogCursorReader, written and purged by DumpLogIntentService.
 */
class DumpLogSqlSchema : SQLSchema() {

    /**
     * The time stamp is required; the correlation id may be null.
     */
    override fun getCreateSQL(): String =
        "CREATE TABLE $TABLE (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "$COLUMN_TIME_STAMP integer not null, " +
            "$COLUMN_CORRELATION_ID text)"

    override fun getDropSQL(): String = "DROP TABLE IF EXISTS $TABLE"

    override fun getLastUpdate(): Int = LAST_UPDATE

    override fun registerDelegates() {
        addDelegate(CONTENT_PATH_LOGS, DumpLogUriDelegate())
    }

    /** Query (newest first), insert and delete on the whole table. */
    private class DumpLogUriDelegate : BaseContentProviderUriDatabaseDelegate() {
        /**
         * The URI is ignored. A sort order from the caller replaces the default outright instead
         * of adding to it.
         */
        override fun query(
            taltelinContext: TaltelinContext?,
            contentProvider: ContentProvider?,
            db: SQLiteDatabase,
            uri: Uri?,
            projection: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            sortOrder: String?
        ): Cursor = db.query(
            TABLE, projection, selection, selectionArgs, null, null,
            sortOrder ?: "$COLUMN_TIME_STAMP DESC"
        )

        override fun insert(
            taltelinContext: TaltelinContext?,
            contentProvider: ContentProvider?,
            db: SQLiteDatabase,
            uri: Uri,
            values: ContentValues?
        ): Uri {
            // db.insert returns -1 when the row is not written, so the URI below then ends in
            // "/-1".
            val id = db.insert(TABLE, null, values)
            // For example, row 42 gives the logs URI with "/42" appended.
            return Uri.withAppendedPath(uri, id.toString())
        }

        /**
         * A null selection removes every row in the table.
         */
        override fun delete(
            taltelinContext: TaltelinContext?,
            contentProvider: ContentProvider?,
            db: SQLiteDatabase,
            uri: Uri?,
            selection: String?,
            selectionArgs: Array<String>?
        ): Int = db.delete(TABLE, selection, selectionArgs)
    }

    companion object {
        /**
         * These names are public so the service and the reader build their values and selections
         * from them.
         */
        const val TABLE = "dumpLog"
        const val COLUMN_TIME_STAMP = "timeStamp"
        const val COLUMN_CORRELATION_ID = "correlationId"
        private const val LAST_UPDATE = 2019061001
        private const val CONTENT_ROOT = "dumplog"

        /**
         * The suffix is empty, so the logs path is the "dumplog" root itself.
         */
        @JvmField
        val CONTENT_PATH_LOGS: String = ApplicationContentProvider.buildPath(CONTENT_ROOT, "")

        /** The URI of all stored logs. */
        @JvmStatic
        fun buildUriForCachedLogs(): Uri = ApplicationContentProvider.buildUri(CONTENT_PATH_LOGS)
    }
}
