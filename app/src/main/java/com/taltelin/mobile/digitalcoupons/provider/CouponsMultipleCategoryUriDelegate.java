package com.taltelin.mobile.digitalcoupons.provider;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate;

/**
 * Queries coupons so that a distinct row comes back for each coupon in the result set.  The coupon rows and the
 * program-derived rows are union'ed into an aliased select which is grouped by couponId, collecting the coupon's
 * couponProgramProgramId values into the comma-delimited column "couponPrograms" (group_concat, a feature of
 * sqlite).  That "couponUnion" is then joined on SELECT * FROM coupon.
 * <p/>
 * The ClickList filter determines if an additional condition is added to remove ClickList coupons or not.
 */
public class CouponsMultipleCategoryUriDelegate extends
        BaseContentProviderUriDatabaseDelegate {

    /**
     * Query parameter read by isClickListFilterEnabled. When it is absent the value is true, and
     * ClickList coupons are kept.
     */
    public static final String CLICKLIST_FILTER_ENABLED_PARAM = "CLICKLIST_FILTER_ENABLED_PARAM";
    public static final String LOG_TAG = "CouponsMultipleCategoryUriDelegate";

    /**
     * Flag column that tells coupon-table rows (0) from program rows (1) in the union.
     */
    private static final String COLUMN_DETERMINING_IF_PROGRAM_ROW = "columnProgramType";
    private static final String COUPON_NON_PROGRAM_ROW_CRITERIA = "0";
    private static final String COUPON_PROGRAM_ROW_CRITERIA = "1";

    /**
     * Column list shared by both halves of the union; the ":" placeholders are substituted per half.
     */
    private static final String COUPON_COLUMNS_TEMPLATE =
            "coupon._id AS _id,couponId,couponTaltelinId,couponTitle,couponDescription,couponLongDescription,"
                    + ":categoryAlias,categoryHash,coupon_search_space,addedToCard,couponCanBeAdded,couponImage,"
                    + "couponExpirationDate,couponBrandName,couponProcessing,couponTableLoading,couponPopularity,"
                    + "couponValue,couponStartDate,couponCanBeRemoved,couponRelevanceScore,couponRelevanceRank, "
                    + ":determineIfProgramRowValue AS columnProgramType, "
                    + ":couponProgramProgramId AS couponProgramProgramId,savings,requirementQuantity,"
                    + "redemptionsAllowed,displayPosition,placementId,upcs,modalities,lastRedemptionDate,type";

    private static final String VISIBLE_CRITERIA = String.format("(%s = 1 OR %s = 1)", "addedToCard",
            "couponCanBeAdded");
    /**
     * The inner "( " is closed by SQL_SUFFIX after the union. The outer join subquery is closed,
     * and aliased couponUnion, in buildCouponsQuery.
     */
    private static final String SQL_PREFIX =
            "select * from coupon join (select couponId, group_concat( couponProgramProgramId) "
                    + "as couponPrograms from ( ";
    private static final String SQL_SUFFIX = ")";

    /**
     * Coupon-table rows report program id 0. A coupon in programs A and B therefore concatenates
     * to something like "0,A,B"; group_concat order is not guaranteed.
     */
    private static final String COUPON_CATEGORY_SPECIFICATION_FOR_SELECT_FROM_COUPON =
            COUPON_COLUMNS_TEMPLATE.replaceAll(
                    ":categoryAlias", "couponCategory")
                    .replaceAll(":determineIfProgramRowValue", COUPON_NON_PROGRAM_ROW_CRITERIA)
                    .replaceAll(":couponProgramProgramId", "0");

    private static final String COUPON_CATEGORY_SPECIFICATION_FOR_SELECT_FROM_PROGRAM =
            COUPON_COLUMNS_TEMPLATE.replaceAll(
                    ":categoryAlias", "programDisplayName as couponCategory")
                    .replaceAll(":determineIfProgramRowValue", COUPON_PROGRAM_ROW_CRITERIA)
                    .replaceAll(":couponProgramProgramId", "couponProgramProgramId");

    private static final String  COUPONS_FROM_COUPON_TABLE =
            " select " + COUPON_CATEGORY_SPECIFICATION_FOR_SELECT_FROM_COUPON +
                    " from coupon";

    /**
     * Only coupons with at least one program appear here. distinct collapses duplicate join rows.
     */
    private static final String COUPONS_FROM_PROGRAM =
            " select distinct " + COUPON_CATEGORY_SPECIFICATION_FOR_SELECT_FROM_PROGRAM
                    + " from program,couponProgram,coupon where program.programId = "
                    + "couponProgram.couponProgramProgramId and couponProgram.couponProgramCouponId = coupon.couponId";

    @Override
    public Cursor query(TaltelinContext context, ContentProvider contentProvider, SQLiteDatabase db, Uri uri,
            String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // selectionArgs bind the "?" placeholders inside selection. No other placeholders are
        // added.
        Cursor result = db.rawQuery(buildCouponsQuery(selection, sortOrder, isClickListFilterEnabled(uri)), selectionArgs);
        // The cursor re-queries when this exact URI is notified.
        result.setNotificationUri(contentProvider.getContext().getContentResolver(), uri);
        return result;
    }

    private boolean isClickListFilterEnabled(Uri uri) {
        // Defaults to true, so without the parameter nothing is filtered out.
        return uri.getBooleanQueryParameter(CLICKLIST_FILTER_ENABLED_PARAM, true);
    }

    /**
     * builds the coupon query; when programFilterEnabled is false, coupons belonging to a ClickList program are left out
     */
    private String buildCouponsQuery(String selection, String sortOrder, boolean programFilterEnabled) {
        // sortOrder is used as given and is not defaulted here, so it must be a valid ORDER BY
        // expression.
        String orderString = " ORDER BY " + sortOrder;
        String whereCriteria = " WHERE ";
        String groupBy = " GROUP BY couponId";

        // With filtering on, ClickList program rows pass whatever the selection says. Their ids
        // then reach group_concat, and HAVING can drop the whole coupon.
        String whereClause = whereCriteria + (!programFilterEnabled ? "couponProgramProgramId LIKE '%CL%' OR " : "")
                + (selection != null ? selection : "1") + groupBy;

        // Any coupon whose concatenated ids contain "CL" is removed, for example "0,CL5".
        whereClause += !programFilterEnabled ? " HAVING couponPrograms NOT LIKE '%CL%') couponUnion ON couponUnion.couponId= coupon.couponId"
                : " ) couponUnion ON couponUnion.couponId= coupon.couponId";

        // Shape: select * from coupon join (select couponId, group_concat(...) from (coupon rows
        // UNION program rows) WHERE ... GROUP BY ... [HAVING ...]) couponUnion ON ... ORDER BY ...
        String query = SQL_PREFIX + COUPONS_FROM_COUPON_TABLE + " UNION " + COUPONS_FROM_PROGRAM + SQL_SUFFIX
                + whereClause + orderString;

        return query;
    }

    /**
     * MIME type for the coupon list.
     */
    @Override
    public String getType(Uri uri) {
        return "com.taltelin.mobile/Coupons";
    }


}
