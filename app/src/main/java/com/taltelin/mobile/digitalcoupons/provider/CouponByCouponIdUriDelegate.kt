/*
 * Serves content-provider queries for single coupons. It runs the caller's projection, selection
 * and arguments against the coupon table through a SQLiteQueryBuilder, then ties the returned
 * cursor to the request URI for change notifications.
 */
package com.taltelin.mobile.digitalcoupons.provider

import android.content.ContentProvider
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate

/**
 * URI Delegate for querying individual coupons by using a coupon ID
 */
internal class CouponByCouponIdUriDelegate : BaseContentProviderUriDatabaseDelegate() {
    override fun query(
        taltelinContext: TaltelinContext,
        contentProvider: ContentProvider,
        db: SQLiteDatabase,
        uri: Uri,
        projection: Array<String>?,
        selection: String,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {
        val qb = SQLiteQueryBuilder()
        qb.tables = "coupon"

        // The three null arguments leave grouping, having and ordering out of the SQL, so the
        // incoming sortOrder has no effect here; the selection alone picks out the coupon.
        val cursor = qb.query(db, projection, selection, selectionArgs, null, null, null)

        // Registering the URI lets holders of this cursor hear about changes notified on that URI;
        // a provider with no context passes a null resolver.
        cursor.setNotificationUri(contentProvider.context?.contentResolver, uri)
        return cursor
    }
}
