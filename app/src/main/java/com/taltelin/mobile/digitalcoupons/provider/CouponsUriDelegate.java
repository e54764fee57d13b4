package com.taltelin.mobile.digitalcoupons.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;
import com.taltelin.mobile.provider.BulkContentProviderUriDatabaseDelegate;
import com.taltelin.mobile.util.log.Log;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the queries, inserts, updates and deletes on the coupon table.
 * <p/>
 * The query unions the rows of the coupon table with one row per program the coupon belongs to (where the
 * category column holds the program display name) and groups the result by couponId.  Unless the selection
 * is for a coupon category, only the non-program rows are selected.  A category selection also matches the
 * coupon's secondary categories from the couponCategory table.
 */
public class CouponsUriDelegate extends BulkContentProviderUriDatabaseDelegate {

    /**
     * Tag for the verbose query and insert logs.
     */
    private final String LOG_TAG = "CouponsUriDelegate";

    @Override
    public Cursor query(TaltelinContext context, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
                        String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String couponsQuery = buildCouponsQuery(selection, sortOrder);
        // selectionArgs bind the "?" placeholders in the caller's selection.
        Cursor result = db.rawQuery(couponsQuery, selectionArgs);
        // The cursor re-queries when this URI is notified.
        result.setNotificationUri(contentProvider.getContext().getContentResolver(), uri);
        return result;
    }

    /**
     * builds the coupon query for the given selection and sort order; only visible coupons are included and
     * an empty sort order falls back to the default coupon sort order
     */
    protected String buildCouponsQuery(String selection, String sortOrder) {
        Log.v(LOG_TAG, "query being invoked with selection <" + selection + ">");
        // A missing or blank selection becomes an always-true condition, so later steps can append
        // AND.
        if (selection == null || selection.trim().equals("")) {
            selection = "(1=1)";
        }
        // Parentheses keep a top-level OR in the caller's selection from binding with the appended
        // AND.
        if (!selection.trim().startsWith("(")) {
            // wrap the selection in parentheses
            selection = "(" + selection + ")";
        }
        // For example, couponCategory='Bakery' also matches coupons listed under Bakery in the
        // couponCategory table.
        if (isSelectionForCouponCategory(selection)) {
            selection = adjustSelectionToIncludeSecondaryCategories(selection);
        }
        if (!StringUtils.isBlank(selection)) {
            selection = selection + " AND ";
        }
        String whereClause = selection + VISIBLE_CRITERIA;
        // Non-category queries keep only coupon-table rows (flag 0), so program rows do not widen
        // the match. Category queries keep program rows, so a program display name can match as a
        // category.
        if (!isSelectionForCouponCategory(selection)) {
                Log.v(LOG_TAG, "query being invoked with added specification: < AND " + COLUMN_DETERMINING_IF_PROGRAM_ROW
                                + "=" + COUPON_NON_PROGRAM_ROW_CRITERIA + ">");
                selection = whereClause + " AND " + COLUMN_DETERMINING_IF_PROGRAM_ROW + "=" +
                                COUPON_NON_PROGRAM_ROW_CRITERIA;
            } else {
                Log.v(LOG_TAG, "query being invoked without an added specification");
                selection = whereClause;
            }
        // Grouping yields one row per coupon. SQLite takes the non-aggregated columns from one of
        // the group's rows.
        selection += " GROUP BY couponId ORDER BY ";

        // A null or empty sort order falls back to the first entry of Coupon.COUPON_SORT_ORDER_BY.
        sortOrder = StringUtils.isEmpty(sortOrder) ? Coupon.COUPON_SORT_ORDER_BY.get(0) :
                sortOrder;
        selection += sortOrder;
        // The WHERE clause runs on the union's columns, so the selection must use the union's
        // column names; couponCategory is the aliased category.
        return SQL_PREFIX + COUPONS_FROM_COUPON_TABLE
                + " UNION "
                + COUPONS_FROM_PROGRAM + SQL_SUFFIX + " where " + selection;
    }

    /**
     * Plain substring test: any selection text containing "couponCategory" counts.
     */
    private boolean isSelectionForCouponCategory(String selection) {
        return selection.contains("couponCategory");
    }

    /**
     * "(couponCategory='Bakery')" becomes "((couponCategory='Bakery') OR (couponId in (select
     * couponCategoryCouponId from couponCategory where couponCategoryCategoryName = 'Bakery')))".
     * The literal is cut from the first quote to the last quote, quotes included. A selection with
     * no quote binds its value as a "?" argument: the sub-select reuses that argument by its number,
     * so "(couponCategory=?)" matches couponCategoryCategoryName = ?1.
     */
    private String adjustSelectionToIncludeSecondaryCategories(String selection) {

        assertIsSimpleCategorySelection(selection);
        String substitutedSelection = String.format("(%s OR %s)", selection,
                String.format(
                        "(%s in (select %s from %s where %s = %s))",
                        "couponId", "couponCategoryCouponId",
                        "couponCategory",
                        "couponCategoryCategoryName",
                        selection.contains("'")
                                ? selection.substring(selection.indexOf("'"), selection.lastIndexOf("'") + 1)
                                : "?" + (StringUtils.countMatches(selection.substring(0,
                                        selection.indexOf("couponCategory")), "?") + 1)));
        return substitutedSelection;
    }

    private void assertIsSimpleCategorySelection(String selection) {
        // Only one quoted literal is allowed. A value with an escaped quote, such as 'Baker''s',
        // has four quotes and is rejected.
        if (StringUtils.countMatches(selection, "'") > 2) {
            throw new RuntimeException(
                    "CouponsUriDelegate can only handle simple category selection at the moment: "
                            + "e.g.category='Bakery'  Received: " + selection);
        }
    }

    @Override
    public int bulkInsert(TaltelinContext context, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
            ContentValues[] values) {
        // All inserts commit together or not at all.
        db.beginTransaction();
        try {
            for (ContentValues cv : values) {
                db.insert("coupon", null, cv);
            }
            db.setTransactionSuccessful();
            Log.v(LOG_TAG,
                    "bulkInsert is issuing notifyChange after inserting: " + values.length
                            + " for uri <" + uri + ">");
            contentProvider.getContext().getContentResolver()
                    .notifyChange(uri, null);
            contentProvider.getContext().getContentResolver()
                    .notifyChange(CouponContentUri.CONTENT_URI_CATEGORY, null);
            contentProvider.getContext().getContentResolver()
                    .notifyChange(CouponContentUri.CONTENT_URI_CATEGORY_AUTHENTICATED, null);
            // Returns the number of ContentValues passed in, not a count of rows actually
            // inserted.
            return values.length;
        } finally {
            // Commits only if setTransactionSuccessful was reached. If an exception was thrown,
            // everything is rolled back.
            db.endTransaction();
        }

    }

    @Override
    public Uri insert(TaltelinContext context, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
            ContentValues values) {
        // The new row id is not used; the request URI is returned unchanged.
        db.insert("coupon", null, values);
        contentProvider.getContext().getContentResolver()
                .notifyChange(uri, null);
        return uri;
    }

    @Override
    public int update(TaltelinContext context, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
            ContentValues values, String selection, String[] selectionArgs) {

        int result = db.update("coupon", values, selection, selectionArgs);
        // Only the request URI is notified here, not the category URIs.
        contentProvider.getContext().getContentResolver()
                .notifyChange(uri, null);
        return result;
    }

    @Override
    public int delete(TaltelinContext context, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
            String where,
            String[] selectionArgs) {
        // A null where deletes every coupon row.
        int rowsDeleted = db.delete("coupon", where, selectionArgs);
        Log.v(LOG_TAG,
                "deleted count:" + rowsDeleted);
        contentProvider.getContext().getContentResolver()
                .notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return "com.taltelin.mobile/Coupons";
    }

    @Override
    protected String insertTable() {
        return "coupon";
    }

    /**
     * A coupon is visible when it is already on the card or can still be added.
     */
    private static final String VISIBLE_CRITERIA =
            String.format("(%s = 1 OR %s = 1)", "addedToCard",
                    "couponCanBeAdded");

    private static final String COUPON_NON_PROGRAM_ROW_CRITERIA = "0";

    private static final String COUPON_PROGRAM_ROW_CRITERIA = "1";

    private static final String SQL_PREFIX = "select * from ( ";

    private static final String SQL_SUFFIX = ")";


    private static final String COLUMN_DETERMINING_IF_PROGRAM_ROW = "columnProgramType";

    /**
     * The column list used for both halves of the union.  ":categoryAlias" is replaced with the coupon's own
     * category or with the program display name, and ":determineIfProgramRowValue" with the flag telling
     * whether the row comes from a program.
     */
    private static final String COUPON_COLUMNS_TEMPLATE =
            "coupon._id AS _id,couponId,couponTaltelinId,couponTitle,couponDescription,couponLongDescription,"
                    + ":categoryAlias,categoryHash,coupon_search_space,addedToCard,couponCanBeAdded,couponImage,"
                    + "couponExpirationDate,couponBrandName,couponProcessing,couponTableLoading,couponPopularity,"
                    + "couponValue,couponStartDate,couponCanBeRemoved,couponRelevanceScore,couponRelevanceRank, "
                    + ":determineIfProgramRowValue AS columnProgramType,savings,requirementQuantity,"
                    + "redemptionsAllowed,displayPosition,placementId,upcs,modalities,lastRedemptionDate,type,"
                    + "couponStatus";

    /**
     * The two halves differ only in the category column and the program-row flag, so their column
     * counts stay equal, which UNION requires.
     */
    private static final String COUPON_CATEGORY_SPECIFICATION_FOR_SELECT_FROM_COUPON =
            COUPON_COLUMNS_TEMPLATE
                    .replaceAll(":categoryAlias", "couponCategory")
                    .replaceAll(":determineIfProgramRowValue", COUPON_NON_PROGRAM_ROW_CRITERIA);

    private static final String COUPON_CATEGORY_SPECIFICATION_FOR_SELECT_FROM_PROGRAM =
            COUPON_COLUMNS_TEMPLATE
                    .replaceAll(":categoryAlias", "programDisplayName as couponCategory")
                    .replaceAll(":determineIfProgramRowValue", COUPON_PROGRAM_ROW_CRITERIA);

    private static final String COUPONS_FROM_COUPON_TABLE =
            " select " + COUPON_CATEGORY_SPECIFICATION_FOR_SELECT_FROM_COUPON +
                    " from coupon";

    /**
     * One row per coupon and program the coupon belongs to, with the program display name as category.
     */
    private static final String COUPONS_FROM_PROGRAM = " select distinct "
            + COUPON_CATEGORY_SPECIFICATION_FOR_SELECT_FROM_PROGRAM
            + " from program,couponProgram,coupon where program.programId = couponProgram.couponProgramProgramId"
            + " and couponProgram.couponProgramCouponId = coupon.couponId";

}
