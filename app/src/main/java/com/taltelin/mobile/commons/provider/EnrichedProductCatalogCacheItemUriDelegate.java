package com.taltelin.mobile.commons.provider;

import androidx.annotation.NonNull;

import com.taltelin.mobile.commons.sql.ProductCouponSQLSchema;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Returns the cached products like {@link ProductCatalogCacheItemWithFulfillmentDetailsUriDelegate}
 * does, each with the columns of its most relevant coupon (null when it has none).
 */
public class EnrichedProductCatalogCacheItemUriDelegate extends ProductCatalogCacheItemWithFulfillmentDetailsUriDelegate {

    private static final String COUPON_ALIAS = "pc";

    @NonNull
    @Override
    protected String[] getProjection() {
        return ArrayUtils.addAll(super.getProjection(),
                ProductCouponSQLSchema.COLUMN_COUPON_ID,
                ProductCouponSQLSchema.COLUMN_TITLE,
                ProductCouponSQLSchema.COLUMN_DESCRIPTION,
                ProductCouponSQLSchema.COLUMN_REDEMPTION_ALLOWED,
                ProductCouponSQLSchema.COLUMN_IS_SPECIAL_COUPON,
                ProductCouponSQLSchema.COLUMN_FILTER_TAG_DESCRIPTION,
                ProductCouponSQLSchema.COLUMN_REQUIREMENT_DESCRIPTION,
                ProductCouponSQLSchema.COLUMN_EXPIRATION_DATE_WITHOUT_TIMESTAMP,
                ProductCouponSQLSchema.COLUMN_IS_CLICKLIST_COUPON,
                ProductCouponSQLSchema.COLUMN_IMAGE_URL,
                ProductCouponSQLSchema.COLUMN_BRANDNAME,
                ProductCouponSQLSchema.COLUMN_CATEGORY,
                ProductCouponSQLSchema.COLUMN_COUPONS_COUNT,
                ProductCouponSQLSchema.COLUMN_SAVINGS,
                ProductCouponSQLSchema.COLUMN_REQUIREMENT_QUANTITY);
    }

    /**
     * The coupon join adds no placeholders, so the join arguments stay those of the base class.
     */
    @NonNull
    @Override
    protected String getJoinStatement() {
        return super.getJoinStatement() + " LEFT OUTER JOIN " + ProductCouponSQLSchema.TABLE + " AS "
                + COUPON_ALIAS + " ON pcc.productUpc = " + COUPON_ALIAS + "." + ProductCouponSQLSchema.COLUMN_UPC;
    }
}
