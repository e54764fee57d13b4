package com.taltelin.mobile.digitalcoupons.provider;

import android.content.ContentProvider;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.R;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.digitalcoupons.domain.CouponCategory;
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate;
import com.taltelin.mobile.util.time.DateTimeUtil;

import java.util.Date;

/**
 * Delegate for querying coupon categories.
 * 
 */
public class CouponCategoryUriDelegate extends BaseContentProviderUriDatabaseDelegate {
    /** Where criteria that is used throughout queries */
    private static final String VISIBLE_CRITERIA = String.format("(%s = 1 OR %s = 1)", 
            "addedToCard", "couponCanBeAdded");
    
    /**
     * Used only for the authenticated "my coupons" row: coupons already on the card, whether or
     * not they can still be added.
     */
    private static final String VISIBLE_CRITERIA_ADDED_TO_CARD = String.format("(%s = 1)", 
            "addedToCard");

    /**
     * Builds one row per program. The inner DISTINCT counts a coupon once per program even if
     * couponprogram links it twice. Programs whose id contains "CL" are excluded, and SQLite LIKE
     * ignores ASCII case. A program counts only if it starts at or before now and ends no earlier
     * than the end of today. The outer WHERE drops programs that coalesce left at 0. Program rows
     * carry '(1=1)', so they add no filter.
     */
    private static final String selectDistinctProgramNames = 
    		"SELECT * FROM " +
    		"( " +
    		"SELECT a.programDisplayOrder AS displayOrder, " 
    				+ Coupon.CATEGORY_TYPES.PROGRAMS.getValue() + " as sortpriority, " +
             " 1 AS viewtype, " +
             " _id, a.couponCategory, coalesce(total_coupons, 0) as total_coupons, " +
             "coalesce(total_loaded_coupons, 0) as total_loaded_coupons, '" + 
                     "(1=1)" + "' AS :projection " +
                     " FROM " +
    		" (SELECT " + 
    		" programId, programNameHash AS _id, programDisplayName as couponCategory, " +
    		"programDisplayOrder " +
    		" FROM program " +
    		" ) a " +
    		" LEFT JOIN " +
    		" ( SELECT DISTINCT " +
    		" programId, " +
    		"COUNT(*) AS total_coupons, " +
    		"SUM(addedToCard) AS total_loaded_coupons " +
    		" FROM (SELECT DISTINCT programId, couponId, addedToCard FROM coupon c JOIN couponprogram m JOIN program p" +
    		" ON c.couponid = m.couponProgramCouponid " +
    		" AND m.couponProgramProgramid = p.programId " +
    		" WHERE " + VISIBLE_CRITERIA + " " +
    		" AND :programStartDate" + " <= " +
    		":currentDate " + " AND :programEndDate" + " >= " +
    		":tomorrowDate " +
    		" AND p.programId NOT LIKE '%CL%' )" +
    		" GROUP BY programId )" +
    		" b ON a.programId = b.programId)" +
    		"WHERE total_coupons > 0";
    /**
     * Query that is used for both authenticated and unauthenticated users.
     * Consolidates the ALL, EXPIRING_SOON, coupon category and coupon program categories,
     * each with its total and loaded coupon counts.
     */
    private static final String UNAUTHENTICATED_QUERY = "SELECT  0 as displayOrder, "
    		+Coupon.CATEGORY_TYPES.ALL.getValue()+" as sortpriority,"
    		+ "    1 AS :viewtype,    0 AS :id,    ':allCategories' "
    		+ "AS :couponCategory,    COUNT(*) AS :total,    "
    		+ "SUM(:loaded) AS :totalLoaded,  '(1=1)' AS :projection  "
    		+ "FROM :couponTable  WHERE :where  UNION SELECT  0 as displayOrder, "
    		+Coupon.CATEGORY_TYPES.EXPIRING_SOON.getValue()+" as sortpriority, "
    		+ "   1 AS :viewtype,    0 AS :id,    ':expiringCategory'"
    		+ " AS :couponCategory,    COUNT(*) AS :total,    "
    		+ "SUM(:loaded) AS :totalLoaded,  '(1=1)' AS :projection  "
    		+ "FROM :couponTable  WHERE :where  AND couponExpirationDate >= :currentDate"
    		+ "  AND couponExpirationDate <= :expiresSoonDate"
    		+"  "
    		+ " UNION  SELECT  0 as displayOrder, "
    		+Coupon.CATEGORY_TYPES.COUPON_CATEGORIES.getValue()+" as sortpriority, "
    		+ "   1 AS :viewtype,    :id,    a.:couponCategory,    "
    		+ "coalesce(:total, 0),    coalesce(:totalLoaded, 0),    '(:categoryHash"
    		+ " = ' || :id || ')' AS :projection  FROM (     SELECT DISTINCT "
    		+ ":categoryCategoryHash AS :id,      :categoryName AS "
    		+ ":couponCategory      FROM :categoryTable) a    LEFT JOIN "
    		+ "(      SELECT DISTINCT :categoryName AS :couponCategory,  "
    		+ "      COUNT(*) AS :total,        SUM(:loaded) AS "
    		+ ":totalLoaded      FROM :couponTable c, "
    		+ ":categoryTable d      WHERE :where      and c.:couponId = d.:categoryCouponId"
    		+ "     GROUP BY d.:categoryName) b    ON a.:couponCategory = b.:couponCategory"
    		+ "  UNION " + selectDistinctProgramNames
    		+ " ORDER BY sortpriority, displayOrder, :couponCategory";

    /**
     * Creates a query with the syntax of query tokens (:tableName) replaced with the corresponding column names.
     * @param queryString query string with magic tokens to be replaced.
     * @return a string that can be used for querying.
     */
    protected static String makeQueryTemplate(String queryString) {
        // Each replaceAll treats the token as a regex and replaces every match. Order therefore
        // matters where one token is a prefix of another.
        queryString = queryString.replaceAll(":couponTable", "coupon");
        queryString = queryString.replaceAll(":id", "_id");
        queryString = queryString.replaceAll(":couponCategory", "couponCategory");
        queryString = queryString.replaceAll(":couponId", "couponId");
        queryString = queryString.replaceAll(":loaded", "addedToCard");
        // Must run before ":total". Otherwise ":totalLoaded" would become "total_couponsLoaded".
        queryString = queryString.replaceAll(":totalLoaded", "total_loaded_coupons");
        queryString = queryString.replaceAll(":total", "total_coupons");
        queryString = queryString.replaceAll(":projection", "categoryProjection");
        queryString = queryString.replaceAll(":categoryHash", "categoryHash");
        // VISIBLE_CRITERIA counts a coupon if it is on the card or can still be added.
        queryString = queryString.replaceAll(":where", VISIBLE_CRITERIA);
        queryString = queryString.replaceAll(":myCouponsQualification", VISIBLE_CRITERIA_ADDED_TO_CARD);
        queryString = queryString.replaceAll(":viewtype", "viewtype");
        queryString = queryString.replaceAll(":couponProgramTable", "couponProgram");
        queryString = queryString.replaceAll(":couponProgramCouponid", "couponProgramCouponId");
        queryString = queryString.replaceAll(":programTable", "program");
        queryString = queryString.replaceAll(":programNameHash", "programNameHash");
        queryString = queryString.replaceAll(":programDisplayName", "programDisplayName");
        queryString = queryString.replaceAll(":programId", "programId");
        queryString = queryString.replaceAll(":programStartDate", "programStartDate");
        queryString = queryString.replaceAll(":programEndDate", "programEndDate");
        queryString = queryString.replaceAll(":categoryTable", "couponCategory");
        queryString = queryString.replaceAll(":categoryCouponId", "couponCategoryCouponId");
        queryString = queryString.replaceAll(":categoryName", "couponCategoryCategoryName");
        queryString = queryString.replaceAll(":categoryCategoryHash", "couponCategoryCategoryHash");
        // These three dates are epoch milliseconds, fixed when the template is built. query builds
        // the template on each call, so the cutoffs advance while the process lives.
        queryString = queryString.replaceAll(":expiresSoonDate", String.valueOf(CouponCategory.expiresSoonDate().getTime()));
        queryString = queryString.replaceAll(":currentDate", String.valueOf(new Date().getTime()));
        queryString = queryString.replaceAll(":tomorrowDate", String.valueOf(DateTimeUtil.adjustToEndOfDay(new Date()).getTime()));
        return queryString;
    }

    /**
     * Returns the unauthenticated coupon query
     * @return Coupon Query for users who are not Signed in
     */
    protected static String getUnauthenticatedQuery() {
        // Returned with its tokens still in place, so a subclass can prepend rows and run
        // makeQueryTemplate over the combined string.
        return UNAUTHENTICATED_QUERY;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate#query(com.taltelin.mobile
     * .context.TaltelinContext, android.content.ContentProvider,
     * android.database.sqlite.SQLiteDatabase, android.net.Uri, java.lang.String[], java.lang.String,
     * java.lang.String[], java.lang.String)
     */
    @Override
    public Cursor query(TaltelinContext taltelinContext, ContentProvider provider, SQLiteDatabase db,
            Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        // The result holds ALL and EXPIRING_SOON totals, one row per category and one per program,
        // sorted by sortpriority, displayOrder, couponCategory. UNION drops identical rows. With
        // no matches COUNT gives 0 but SUM gives NULL, and only category and program rows wrap
        // their counts in coalesce. categoryProjection holds a filter per row; a category with _id
        // 42 gets "(categoryHash = 42)". The expiring row counts every coupon at or before the
        // cutoff that is visible and not yet expired.
        String queryString = makeQueryTemplate(UNAUTHENTICATED_QUERY);
        String translatedAllCategories = provider.getContext().getString(R.string.coupons_all_coupons);
        String translatedExpiringCategory = provider.getContext().getString(R.string.coupon_expiring_soon);
        // Display names are read from string resources on each query, so they follow the current
        // locale.
        queryString = queryString.replaceAll(":allCategories", translatedAllCategories).replaceAll(":expiringCategory", translatedExpiringCategory);
        // Projection, selection and sortOrder are not applied.
        Cursor cursor = db.rawQuery(queryString, selectionArgs);
        cursor.setNotificationUri(provider.getContext().getContentResolver(), uri);
        return cursor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate#getType(android.net.Uri)
     */
    @Override
    public String getType(final Uri uri) {

        return "com.taltelin.mobile/CouponCategory";
    }
}
