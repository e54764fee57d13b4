package com.taltelin.mobile.commons.sql;

import android.database.Cursor;

import com.taltelin.mobile.commons.domains.CouponDetails;
import com.taltelin.mobile.commons.domains.ExtraDetail;
import com.taltelin.mobile.commons.domains.MostRelevantCoupon;
import com.taltelin.mobile.provider.util.CursorReader;

import static com.taltelin.mobile.provider.util.CursorHelper.getBoolean;
import static com.taltelin.mobile.provider.util.CursorHelper.getString;

/**
 * Reads the coupon details of a product from the {@link ProductCouponSQLSchema} columns of a row.
 * A row without a coupon id gives details without a most relevant coupon. Whether the coupon is
 * on the card is not cached here, so it reads as not added. The item cache's query selects no
 * click-list flag or image of the coupon: a row without those columns reads them as absent.
 */
public class CouponDetailCursorReader implements CursorReader<CouponDetails> {

    @Override
    public CouponDetails readFromCursor(Cursor cursor) {
        String couponId = getString(cursor, ProductCouponSQLSchema.COLUMN_COUPON_ID);
        if (couponId == null) {
            return new CouponDetails(ExtraDetail.STATUS_SUCCESS);
        }
        MostRelevantCoupon coupon = new MostRelevantCoupon(
                couponId,
                getString(cursor, ProductCouponSQLSchema.COLUMN_DESCRIPTION),
                false,
                getBoolean(cursor, ProductCouponSQLSchema.COLUMN_IS_SPECIAL_COUPON),
                getString(cursor, ProductCouponSQLSchema.COLUMN_FILTER_TAG_DESCRIPTION),
                getString(cursor, ProductCouponSQLSchema.COLUMN_TITLE),
                getString(cursor, ProductCouponSQLSchema.COLUMN_REQUIREMENT_DESCRIPTION),
                getString(cursor, ProductCouponSQLSchema.COLUMN_EXPIRATION_DATE_WITHOUT_TIMESTAMP),
                cursor.getColumnIndex(ProductCouponSQLSchema.COLUMN_IS_CLICKLIST_COUPON) >= 0
                        && getBoolean(cursor, ProductCouponSQLSchema.COLUMN_IS_CLICKLIST_COUPON),
                cursor.getColumnIndex(ProductCouponSQLSchema.COLUMN_IMAGE_URL) >= 0
                        ? getString(cursor, ProductCouponSQLSchema.COLUMN_IMAGE_URL) : null,
                getString(cursor, ProductCouponSQLSchema.COLUMN_BRANDNAME),
                getString(cursor, ProductCouponSQLSchema.COLUMN_CATEGORY),
                nullableDouble(cursor, ProductCouponSQLSchema.COLUMN_SAVINGS),
                nullableInt(cursor, ProductCouponSQLSchema.COLUMN_REQUIREMENT_QUANTITY),
                getString(cursor, ProductCouponSQLSchema.COLUMN_REDEMPTION_ALLOWED));
        CouponDetails details = new CouponDetails(ExtraDetail.STATUS_SUCCESS, coupon);
        Integer couponsCount = nullableInt(cursor, ProductCouponSQLSchema.COLUMN_COUPONS_COUNT);
        details.setCouponsCount(couponsCount == null ? 0 : couponsCount);
        return details;
    }

    private static Double nullableDouble(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    private static Integer nullableInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }
}
