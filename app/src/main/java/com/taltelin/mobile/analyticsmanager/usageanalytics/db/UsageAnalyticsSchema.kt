/*
 * Defines the SQLite table of pending usage analytics events and the provider delegate that serves
 * it. Each row holds an autoincrement id and a non-null JSON text, and toContentValues turns a
 * JSON string into an insertable row. registerDelegates routes the usage analytics path to
 * UsageAnalyticsUriDelegate, whose query, insert and delete all act on this one table.
 */
package com.taltelin.mobile.analyticsmanager.usageanalytics.db

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate
import com.taltelin.mobile.provider.SQLSchema

/**
 * The table of usage analytics events waiting to be sent, one JSON document a row, reached under
 * [UsageAnalyticsContract.USAGE_ANALYTICS_ROOT_URI].
 */
class UsageAnalyticsSchema : SQLSchema() {

    companion object {
        const val TABLE = "usage_analytics"
        const val COLUMN_ID = "_id"
        const val COLUMN_JSON = "json"

        /**
         * AUTOINCREMENT ids are never reused and only grow, so sorting by _id gives insertion
         * order, which EventService uses to read the oldest first.
         */
        private const val CREATE_TABLE =
            "CREATE TABLE $TABLE ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COLUMN_JSON text not null);"
        private const val DROP_TABLE = "DROP TABLE IF EXISTS $TABLE"

        @JvmStatic
        fun toContentValues(json: String): ContentValues = ContentValues().apply {
            put(COLUMN_JSON, json)
        }
    }

    override fun getCreateSQL() = CREATE_TABLE

    override fun getDropSQL() = DROP_TABLE

    override fun registerDelegates() {
        addDelegate(UsageAnalyticsContract.USAGE_ANALYTICS_MATCH_PATH, UsageAnalyticsUriDelegate())
    }

    override fun getLastUpdate(): Int = 2019010101

    /**
     * Reads, adds and removes stored events; observers of the root URI hear of each change.
     */
    class UsageAnalyticsUriDelegate : BulkContentProviderUriDatabaseDelegate() {
        public override fun query(
            taltelinContext: TaltelinContext,
            contentProvider: ContentProvider,
            db: SQLiteDatabase,
            uri: Uri,
            projection: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            sortOrder: String?
        ): Cursor = db.query(insertTable(), projection, selection, selectionArgs, null, null, sortOrder)

        override fun insert(
            taltelinContext: TaltelinContext,
            contentProvider: ContentProvider,
            db: SQLiteDatabase,
            uri: Uri,
            initialValues: ContentValues
        ): Uri {
            // The new row id is dropped and the request URI is returned, so callers can't learn
            // the id from the result.
            db.insert(insertTable(), null, initialValues)
            // Tells observers of this URI of the new row, and UsageAnalyticsContentObserver reacts
            // by scheduling the sync job. With a null context, no one is told.
            contentProvider.context?.contentResolver?.notifyChange(uri, null)
            return uri
        }

        /**
         * Deletes notify no one, so removing sent events doesn't schedule the sync job again.
         */
        override fun delete(
            taltelinContext: TaltelinContext,
            contentProvider: ContentProvider,
            db: SQLiteDatabase,
            uri: Uri,
            where: String?,
            whereArgs: Array<String>?
        ): Int = db.delete(insertTable(), where, whereArgs)

        override fun insertTable() = TABLE
    }
}
