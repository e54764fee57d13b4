package com.taltelin.mobile.digitalcoupons.service.ws;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;

/**
 * Updates the coupon in the database with Content provider.
 */
public class CouponUpdateIntentService extends IntentService {

    private static final String COUPON_OBJECT = "couponObject";

    /**
     * "where" extra key
     */
    public static final String WHERE = "where";
    /**
     * selectArgs extra key
     */
    public static final String SELECT_ARGS = "selectArgs";

    /**
     * Constructor sets thread name.
     */
    public CouponUpdateIntentService() {
        super("CouponUpdateIntentService");
    }

    /**
     * builds coupon update intent
     * @param context
     *            calling context
     * @param coupon
     *            which coupon to update
     * @param where
     *            sql where clause
     * @param selectArgs
     *            arg for where clause
     * @return the new intent for this service to put into queue
     */
    public static Intent buildCouponUpdateIntent(@NonNull Context context, @NonNull Coupon coupon, @Nullable String where, @Nullable String[] selectArgs) {
        Intent result = new Intent(context, CouponUpdateIntentService.class);
        result.putExtra(COUPON_OBJECT, coupon);
        result.putExtra(WHERE, where);
        result.putExtra(SELECT_ARGS, selectArgs);
        return result;
    }

    /**
     * IntentService calls this on its worker thread, one intent at a time, so the provider write
     * stays off the main thread. A null intent is ignored.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            Coupon coupon = intent.getParcelableExtra(COUPON_OBJECT);
            // The where clause and its args are read back exactly as buildCouponUpdateIntent
            // stored them. Either may be null.
            ContentValues content = Coupon.toInsertContentValue(coupon);

            String where = intent.getStringExtra(WHERE);
            String[] whereArgs = intent.getStringArrayExtra(SELECT_ARGS);

            Uri contentUri = CouponContentUri.CONTENT_URI_COUPONS;

            getContentResolver().update(contentUri, content, where, whereArgs);
            // Sent after the update so anything watching the coupons URI re-queries the new row
            // data.
            getContentResolver().notifyChange(contentUri, null);
        }
    }
}
