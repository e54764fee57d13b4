/*
 * Defines the coupon table for the content provider layer: the SQL that creates and drops it, and
 * the set of content paths whose requests are handled by coupon URI delegates. getCreateSQL and
 * getDropSQL hand fixed statements to the SQLSchema base, while registerDelegates binds each path
 * to its own newly built delegate through the inherited addDelegate. The class keeps no mutable
 * state; every value it returns is a constant.
 */
package com.taltelin.mobile.digitalcoupons.sql;

import com.taltelin.mobile.digitalcoupons.domain.CouponCategory;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;
import com.taltelin.mobile.digitalcoupons.provider.CouponByCouponIdUriDelegate;
import com.taltelin.mobile.digitalcoupons.provider.CouponCategoriesUriDelegate;
import com.taltelin.mobile.digitalcoupons.provider.CouponCategoryAuthenticatedUriDelegate;
import com.taltelin.mobile.digitalcoupons.provider.CouponCategoryUriDelegate;
import com.taltelin.mobile.digitalcoupons.provider.CouponExpirationUriDelegate;
import com.taltelin.mobile.digitalcoupons.provider.CouponTotalValueUriDelegate;
import com.taltelin.mobile.digitalcoupons.provider.CouponUriDelegate;
import com.taltelin.mobile.digitalcoupons.provider.CouponWithProgramsUriDelegate;
import com.taltelin.mobile.digitalcoupons.provider.CouponsMultipleCategoryUriDelegate;
import com.taltelin.mobile.digitalcoupons.provider.CouponsProviderUriDelegate;
import com.taltelin.mobile.digitalcoupons.provider.CouponsUriDelegate;
import com.taltelin.mobile.provider.SQLSchema;

/**
 * Implements the schema for the coupon table.
 */
public class CouponSQLSchema extends SQLSchema {

    /**
     * Creates the coupon table with _id as the primary key.
     */
    private static final String CREATE_COUPON_TABLE = "CREATE TABLE coupon ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "couponId text unique ON CONFLICT REPLACE,"
            + "couponTaltelinId text,"
            + "couponTitle text not null,"
            + "couponDescription text not null,"
            + "couponLongDescription text,"
            + "coupon_search_space text not null,"
            + "couponCategory text,"
            + "categoryHash integer not null,"
            + "addedToCard boolean,"
            + "couponCanBeAdded boolean,"
            + "couponImage text not null,"
            + "couponExpirationDate integer,"
            + "couponBrandName text not null,"
            + "couponProcessing boolean not null default 0,"
            + "couponTableLoading boolean not null default 0,"
            + "couponPopularity integer,"
            + "couponValue decimal(7,2),"
            + "couponStartDate integer,"
            + "couponCanBeRemoved boolean,"
            + "couponRelevanceScore double not null default 0.0,"
            + "couponRelevanceRank integer not null default 0,"
            + "isClicklistCoupon boolean not null default 0,"
            + "savings double,"
            + "requirementQuantity integer,"
            + "redemptionsAllowed text,"
            + "displayPosition integer,"
            + "placementId text,"
            + "upcs text,"
            + "modalities text,"
            + "lastRedemptionDate integer,"
            + "type text,"
            + "couponStatus text);";

    /**
     * IF EXISTS turns the drop into a no-op instead of an SQL error when the coupon table has not
     * been created yet.
     */
    private static final String DROP_COUPON_TABLE = "DROP TABLE IF EXISTS coupon";
    
    /**
     * Registers eleven path and delegate pairs, and each pair gets its own freshly constructed
     * delegate object, so no delegate instance is shared between two paths here.
     */
    @Override
    protected void registerDelegates() {
        addDelegate(CouponContentUri.CONTENT_PATH_COUPONS, new CouponsUriDelegate());
        // The multiple-category and provider paths get their own delegate types, separate from the
        // plain coupon list delegate registered just above.
        addDelegate(CouponContentUri.CONTENT_PATH_MULTIPLE_CATEGORY, 
                new CouponsMultipleCategoryUriDelegate());
        addDelegate(CouponContentUri.CONTENT_PATH_COUPON_PROVIDER, 
                new CouponsProviderUriDelegate());
        addDelegate(CouponContentUri.CONTENT_PATH_SPECIFIC_COUPON, new CouponUriDelegate());
        addDelegate(CouponContentUri.CONTENT_PATH_SPECIFIC_COUPON_BY_COUPON_TALTELIN_ID, new CouponByCouponIdUriDelegate());
        addDelegate(CouponContentUri.CONTENT_PATH_CATEGORY, new CouponCategoryUriDelegate());
        addDelegate(CouponContentUri.CONTENT_PATH_CATEGORY_AUTHENTICATED, new CouponCategoryAuthenticatedUriDelegate());
        // This path is taken from CouponCategory rather than CouponContentUri, unlike the other
        // ten registrations in this method.
        addDelegate(CouponCategory.CONTENT_PATH_COUPON_CATEGORIES, new CouponCategoriesUriDelegate());
        addDelegate(CouponContentUri.CONTENT_PATH_COUPONS_EXPIRE, new CouponExpirationUriDelegate());
        addDelegate(CouponContentUri.CONTENT_PATH_COUPONS_TOTAL_VALUE, new CouponTotalValueUriDelegate());
        addDelegate(CouponContentUri.CONTENT_PATH_COUPONS_WITH_PROGRAMS, new CouponWithProgramsUriDelegate());
    }

    /**
     * Because couponId is unique ON CONFLICT REPLACE, inserting a row with an existing couponId
     * makes SQLite delete the old row and insert the new one, which then gets a new _id; rows
     * whose couponId is null never conflict. Title, description, search space, category hash,
     * image and brand name are not null with no default, so an insert missing any of them fails.
     * The processing, loading, relevance and clicklist columns default to 0, and decimal(7,2) only
     * gives numeric affinity, since SQLite does not enforce that precision.
     */
    @Override
    public String getCreateSQL() {
        return CREATE_COUPON_TABLE;
    }

    @Override
    public String getDropSQL() {
        return DROP_COUPON_TABLE;
    }
    

    @Override
    public int getLastUpdate() {
        return 2020073001;
    }
}
