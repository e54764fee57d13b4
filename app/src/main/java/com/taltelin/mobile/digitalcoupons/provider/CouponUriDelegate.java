/*
 * Writes changes to coupon table rows on behalf of the content provider. It logs the URI,
 * selection, arguments, values and affected count at verbose level, then notifies two URIs so
 * observers reload. The update runs before either notification, so listeners see the new data.
 */
package com.taltelin.mobile.digitalcoupons.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate;
import com.taltelin.mobile.util.log.Log;

import java.util.Arrays;

/**
 * Updates single coupons and notifies the coupon and category URIs of the change.
 */
public class CouponUriDelegate extends BaseContentProviderUriDatabaseDelegate {

    @Override
    public int update(TaltelinContext context, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
            ContentValues values, String selection, String[] selectionArgs) {
        // Passes the caller's selection and arguments straight to SQLite; the result is the number
        // of rows changed, which is zero when nothing matches.
        int result = db.update("coupon", values, selection, selectionArgs);
        logUpdateDetails(uri, values, selection, selectionArgs, result);
        contentProvider.getContext().getContentResolver()
                .notifyChange(uri, null);
        // The category URI is notified too, so category cursors refresh even though only the
        // coupon table was written.
        contentProvider.getContext().getContentResolver()
                .notifyChange(CouponContentUri.CONTENT_URI_CATEGORY, null);
        return result;
    }

    void logUpdateDetails(Uri uri, ContentValues values, String selection, String[] selectionArgs, int result) {
        Log.v("CouponUriDelegate", String.format(
                "Notifying Coupon change for URI:%s\n\tWHERE: %s <%s>\n\tContentValues: %s result %d",
                uri.toString(), selection, Arrays.toString(selectionArgs), values.toString(), result));
    }
    
    @Override
    public String getType(Uri uri) {
        return "com.taltelin.mobile/Coupon";
    }
}
