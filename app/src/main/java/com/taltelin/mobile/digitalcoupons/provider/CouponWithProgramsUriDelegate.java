package com.taltelin.mobile.digitalcoupons.provider;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate;

/**
 * This delegate queries for the coupons whose search space matches the given search term, together with the
 * display name and color of the programs these coupons belong to.  A coupon belonging to several programs yields
 * one row per program, so the cursor this Uri Delegate returns should NOT be turned into a coupon instance.
 */
public class CouponWithProgramsUriDelegate extends BaseContentProviderUriDatabaseDelegate {
    
    @Override
    public Cursor query(TaltelinContext context, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
            String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        
        // Only selectionArgs[0] is used, so at least one argument is required. sqlEscapeString
        // wraps the value in single quotes and doubles any embedded quote, so it can be pasted
        // into the SQL as a literal. Any LIKE wildcards must already be in the argument.
        String queryArg = DatabaseUtils.sqlEscapeString(selectionArgs[0]);
        if (queryArg == null) {
            throw new IllegalArgumentException("Query argument must not be null.");
        }
        
        // LEFT JOINs keep coupons that belong to no program; their programDisplayName and
        // programColor come back null.
        String sql = "SELECT c.couponId, c.couponTitle, c.couponImage, c.couponExpirationDate, "
                + "p.programDisplayName, p.programColor "
                + "FROM coupon as c "
                + "LEFT JOIN couponProgram as coupProg ON c.couponId = coupProg.couponProgramCouponId "
                + "LEFT JOIN program as p ON p.programId = coupProg.couponProgramProgramId "
                + "WHERE c.coupon_search_space LIKE " + queryArg;
        
        // No bind arguments, because the search term is already inlined as a literal.
        return  db.rawQuery(sql, null);
    }
}
