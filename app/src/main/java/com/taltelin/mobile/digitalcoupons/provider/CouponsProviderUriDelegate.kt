/*
 * Serves content-provider queries on the coupon table by handing the caller's projection,
 * selection, arguments and sort order straight to SQLiteDatabase.query.
 */
package com.taltelin.mobile.digitalcoupons.provider

import android.content.ContentProvider
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate

/**
 * URI Delegate for performing queries on the coupons table via content provider.
 */
internal class CouponsProviderUriDelegate : BaseContentProviderUriDatabaseDelegate() {
    override fun query(
        taltelinContext: TaltelinContext?,
        contentProvider: ContentProvider,
        db: SQLiteDatabase,
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {
        // Grouping and having are null, and no notification URI is set on the cursor, so observers
        // are not re-queried when the table changes.
        return db.query(
            "coupon",
            projection,
            selection,
            selectionArgs,
            null,
            null,
            sortOrder
        )
    }
}
