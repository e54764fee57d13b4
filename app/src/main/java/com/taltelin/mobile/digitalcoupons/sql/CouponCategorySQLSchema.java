package com.taltelin.mobile.digitalcoupons.sql;

import com.taltelin.mobile.digitalcoupons.domain.CouponCategory;
import com.taltelin.mobile.provider.SQLSchema;

/**
 * Implements the schema for the couponCategory table, the categories of each coupon. Its path is
 * served by the coupon schema.
 */
public class CouponCategorySQLSchema extends SQLSchema {

    private static final String CREATE_COUPON_CATEGORY_TABLE = "CREATE TABLE " + CouponCategory.TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CouponCategory.COUPON_CATEGORY_COUPON_ID + " text not null,"
            + CouponCategory.COUPON_CATEGORY_CATEGORY_NAME + " text not null,"
            + CouponCategory.COUPON_CATEGORY_CATEGORY_HASH + " integer);";

    private static final String DROP_COUPON_CATEGORY_TABLE = "DROP TABLE IF EXISTS " + CouponCategory.TABLE;

    @Override
    public String getCreateSQL() {
        return CREATE_COUPON_CATEGORY_TABLE;
    }

    @Override
    public String getDropSQL() {
        return DROP_COUPON_CATEGORY_TABLE;
    }

    @Override
    public int getLastUpdate() {
        return 2015081701;
    }

    @Override
    protected void registerDelegates() {
        // the coupon schema serves this table's path
    }
}
