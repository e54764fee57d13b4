package com.taltelin.mobile.digitalcoupons.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;
import com.taltelin.mobile.digitalcoupons.domain.CouponMonetizationDetails;
import com.taltelin.mobile.digitalcoupons.domain.CouponType;
import com.taltelin.mobile.digitalcoupons.utils.LegacyCouponPreferences;
import com.taltelin.mobile.modality.ModalityType;
import com.taltelin.mobile.provider.util.CursorHelper;
import com.taltelin.mobile.util.app.Optional;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

/**
 * CouponRetriever retrieves an individual Coupon object
 */
public class CouponRetriever  {

    @Inject
    public CouponRetriever() {
    }
    /**
     * Finds a coupon for the given coupon ID and returns an Optional that contains the coupon.
     *
     * @param context the Taltelin context
     * @param contentResolver Android contentResolver used for the query
     * @param couponID couponId of the coupon to retrieve
     * @return the Optional that contains the coupon
     */
    @NonNull
    public Optional<Coupon> fetchCoupon(TaltelinContext context,
                                        ContentResolver contentResolver,
                                        String couponID) {
        // The cursor may be null if the provider cannot be reached. createCouponIfFound handles
        // that case.
        Cursor cursor = queryContentResolverForCoupon(context, contentResolver, couponID);

        // Closed in finally, so the cursor is released even when building the coupon throws.
        try {
            return createCouponIfFound(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Creates a coupon if it was found during the query process.
     *
     * @param cursor database cursor result
     * @return Optional containing a coupon is found, empty if no coupon is found
     */
    @NonNull
    Optional<Coupon> createCouponIfFound(@Nullable Cursor cursor) {
        // Only the first row is read. If several rows match, the sort string from preferences
        // decides which one wins.
        if (cursor == null || !cursor.moveToFirst()) {
            return Optional.empty();
        }
        return Optional.of(createNewCouponFromCursorRow(cursor));
    }

    /**
     * Queries the content resolver for the coupon with the given coupon id.
     * @param taltelinContext the Taltelin context used for the sort order
     * @param contentResolver Android contentResolver used for the query
     * @param couponId the couponId to query on
     * @return the result of query
     */
    private Cursor queryContentResolverForCoupon(TaltelinContext taltelinContext,
                                                 @NonNull ContentResolver contentResolver,
                                                 @NonNull String couponId) {
        // The id is bound as a selection argument rather than spliced into the SQL.
        String whereClause = String.format("%s= ?", "couponId");
        String[] selectionArgs = {couponId};

        return contentResolver.query(
                CouponContentUri.CONTENT_URI_COUPONS,
                null,
                whereClause,
                selectionArgs,
                LegacyCouponPreferences.getCouponSortString(taltelinContext));
    }

    /**
     * Creates a new Coupon from the given a cursor row
     * @param cursor pointing to a query result row
     * @return the new Coupon
     */
    @NonNull
    private Coupon createNewCouponFromCursorRow(@NonNull Cursor cursor) {
        Coupon coupon = new Coupon();
        coupon.setId(CursorHelper.getString(cursor, "couponId"));
        coupon.setTaltelinId(CursorHelper.getString(cursor, "couponTaltelinId"));
        coupon.setAddedToCard(CursorHelper.getBoolean(cursor, "addedToCard"));
        coupon.setBrandName(CursorHelper.getString(cursor, "couponBrandName"));
        coupon.setCanBeAdded(CursorHelper.getBoolean(cursor, "couponCanBeAdded"));
        coupon.setCanBeRemoved(CursorHelper.getBoolean(cursor, "couponCanBeRemoved"));
        coupon.setDescription(CursorHelper.getString(cursor, "couponDescription"));
        coupon.setLongDescription(
                CursorHelper.getString(cursor, "couponLongDescription"));
        coupon.setCouponExpirationDate(
                CursorHelper.getDate(cursor, "couponExpirationDate"));
        coupon.setImageLocation(CursorHelper.getString(cursor, "couponImage"));
        coupon.setPopularity(CursorHelper.getInt(cursor, "couponPopularity"));
        coupon.setRelevanceRank(CursorHelper.getInt(cursor, "couponRelevanceRank"));
        coupon.setRelevanceScore(CursorHelper.getDouble(cursor, "couponRelevanceScore"));
        coupon.setStartDate(CursorHelper.getString(cursor, "couponStartDate"));
        coupon.setTitle(CursorHelper.getString(cursor, "couponTitle"));
        coupon.setValue(CursorHelper.getDouble(cursor,"couponValue"));
        coupon.setRowId(CursorHelper.getInt(cursor, "_id"));
        coupon.setProcessing(
                CursorHelper.getBoolean(cursor, "couponProcessing"));
        coupon.setTableLoading(
                CursorHelper.getBoolean(cursor, "couponTableLoading"));

        // Columns tested with getColumnIndex (-1 when absent) may be missing from the row, and the
        // field then keeps its Coupon default. The list holds only this row's single category.
        if (cursor.getColumnIndex("couponCategory") != -1){
            ArrayList<String> categories = new ArrayList<String>();
            categories.add(CursorHelper.getString(cursor, "couponCategory"));
            coupon.setCategories(categories);
        }

        coupon.setSavings(CursorHelper.getDouble(cursor, "savings"));
        coupon.setRequirementQuantity(
                CursorHelper.getInt(cursor, "requirementQuantity"));
        coupon.setRedemptionsAllowed(
                CursorHelper.getString(cursor, "redemptionsAllowed"));
        if (cursor.getColumnIndex("displayPosition") != -1) {
            coupon.setDisplayPosition(
                    CursorHelper.getInt(cursor, "displayPosition"));
        }

        if (cursor.getColumnIndex("placementId") != -1) {
            coupon.setMonetizationDetails(new CouponMonetizationDetails(
                    CursorHelper.getString(cursor, "placementId")));
        }

        String upcs = null;
        if (cursor.getColumnIndex("upcs") != -1) {
            upcs = CursorHelper.getString(cursor, "upcs");
        }
        // The value is comma-separated: "111,222" gives ["111", "222"] and an empty string gives
        // an empty list. A missing column or null value gives null. The list is fixed-size.
        coupon.setUpcs(upcs == null ? null : Arrays.asList(TextUtils.split(upcs, ",")));

        String modalities = null;
        if (cursor.getColumnIndex("modalities") != -1) {
            modalities = CursorHelper.getString(cursor, "modalities");
        }
        List<String> modalityStrings = modalities == null
                ? null
                : Arrays.asList(TextUtils.split(modalities, ","));
        // Each entry must exactly match a ModalityType constant name. Otherwise valueOf throws
        // IllegalArgumentException, including for entries with surrounding spaces.
        coupon.setModalities(modalityStrings != null ? CollectionsKt.map(
                modalityStrings,
                ModalityType::valueOf
        ) : null);
        if (cursor.getColumnIndex("lastRedemptionDate") != -1){
            coupon.setLastRedemptionDate(
                    CursorHelper.getNullableDate(
                            cursor,
                            "lastRedemptionDate"
                    )
            );
        }
        if (cursor.getColumnIndex("type") != -1){
            // Same rule as modalities: the stored text must name a CouponType constant, or valueOf
            // throws.
            coupon.setType(
                    CouponType.valueOf(
                            CursorHelper.getString(
                                    cursor,
                                    "type"
                            )
                    )
            );
        }

        return coupon;
    }
}
