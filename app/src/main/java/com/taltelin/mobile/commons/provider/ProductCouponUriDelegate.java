/*
 * Reads, inserts and deletes rows of the productCoupon table. It also exposes SQL fragments that
 * other queries can reuse to attach a product's most relevant coupon.
 */
package com.taltelin.mobile.commons.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate;

/**
 * This delegate is responsible for adding, deleting and returning entries in the product coupon information
 * cache table.
 * 
 */
public class ProductCouponUriDelegate extends BulkContentProviderUriDatabaseDelegate {

    /**
     * Selection for a single UPC; its one placeholder takes the UPC.
     */
    public static final String QUERY_STATEMENT = "upc= ?";
    public static final String PRODUCT_COUPON_ALIAS = "pc";
    public static final String COUPON_ALIAS = "c";

    private static final String PRODUCT_CATALOG_ALIAS = "pcc";

    /**
     * Begins with a space so it can follow a catalog table aliased pcc. The left outer joins keep
     * products that have no coupon row, or whose coupon id matches no coupon, and leave their
     * coupon columns null.
     */
    public static final String QUERY_MOST_RELEVANT_COUPON_SQL_JOIN_STATEMENT =
            " LEFT OUTER JOIN productCoupon AS "
                    + PRODUCT_COUPON_ALIAS
                    + " ON "
                    + PRODUCT_CATALOG_ALIAS
                    + ".productUpc = "
                    + PRODUCT_COUPON_ALIAS
                    + ".upc"
                    + " LEFT OUTER JOIN coupon AS " + COUPON_ALIAS + " ON "
                    + PRODUCT_COUPON_ALIAS + ".mostRelevantCouponId = "
                    + COUPON_ALIAS + ".couponId";

    /**
     * {@inheritDoc}
     */
    @Override
    protected String insertTable() {
        return "productCoupon";
    }

    @Override
    public Cursor query(final TaltelinContext taltelinContext, final ContentProvider contentProvider,
            SQLiteDatabase db, final Uri uri,
            final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        return db.query("productCoupon", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri url,
            ContentValues values) {
        // Unlike the other cache delegates, this uses insert rather than replace, so a row that
        // conflicts on a unique constraint is not stored; the same URI is returned either way.
        db.insert("productCoupon", null, values);
        return url;
    }

    @Override
    public int delete(TaltelinContext taltelinContext, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
            String selection, String[] selectionArgs) {
        return db.delete("productCoupon", selection, selectionArgs);
    }

}
