/*
 * Writes coupons and their related programs, coupon-program links, categories and filter subgroups
 * through a ContentResolver. Each write path fills a CouponDataMapper first, then bulk-inserts its
 * lists in a fixed order: coupons, programs, coupon-program links, coupon categories. The list
 * persist also hands filter groups and collected subgroups to CouponRepo.deleteAndInsert, and
 * update falls back to a full insert when no row matched. Observers of the coupon database URI are
 * notified after the list persist and after update.
 */
package com.taltelin.mobile.digitalcoupons.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.taltelin.mobile.digitalcoupons.domain.Coupon;
import com.taltelin.mobile.digitalcoupons.domain.CouponCategory;
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri;
import com.taltelin.mobile.digitalcoupons.domain.FilterGroup;
import com.taltelin.mobile.digitalcoupons.repo.CouponRepo;
import com.taltelin.mobile.digitalcoupons.sql.CouponProgramSQLSchema;
import com.taltelin.mobile.digitalcoupons.sql.ProgramSQLSchema;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * Helper class to persist the coupons list to sqlite.
 */
public class CouponPersistor {

    /**
     * Used only by the list persist path, to write filter group data.
     */
    private CouponRepo couponRepo;

    @Inject
    public CouponPersistor(@NonNull final CouponRepo couponRepo) {
        this.couponRepo = couponRepo;
    }

    /**
     * Insert a coupon into sqlite.
     *
     * @param coupon coupon to be inserted into sqlite
     * @param resolver content resolver reference
     * @param couponContentValues Coupon content values
     */
    public void persist(@NonNull final Coupon coupon,
                        @NonNull final ContentResolver resolver,
                        @NonNull final ContentValues couponContentValues) {
        // This path takes prebuilt coupon values and skips filter subgroups, the CouponRepo call
        // and any change notification.
        final CouponDataMapper dataMapper = new CouponDataMapper();
        dataMapper.buildCoupon(couponContentValues);
        dataMapper.buildCouponPrograms(coupon);
        dataMapper.buildCouponCategories(coupon);
        dataMapper.buildProgramList();

        bulkInsertRecords(resolver, dataMapper);
    }

    public void update(@NonNull final Coupon coupon, @NonNull final ContentResolver resolver) {
        final ContentValues couponContentValues = new ContentValues();

        // Only these three columns change; the two flags mark the coupon as addable and not
        // processing.
        couponContentValues.put("addedToCard",
                coupon.isAddedToCard());
        couponContentValues.put("couponCanBeAdded", true);
        couponContentValues.put("couponProcessing", false);
        final Uri couponRowUri =
                ContentUris.withAppendedId(CouponContentUri.CONTENT_URI_SPECIFIC_COUPON,
                        coupon.getRowId());
        // The update targets the row URI built from getRowId and also filters on couponId, so it
        // counts only rows matching both.
        final int updatedRows = resolver.update(couponRowUri, couponContentValues,
                "couponId=?", new String[]{coupon.getId()});
        // Runs before the notifications, so observers are told only after any fallback insert has
        // finished.
        createCouponIfNotPresent(coupon, resolver, updatedRows);
        resolver.notifyChange(couponRowUri, null);
        resolver.notifyChange(CouponContentUri.CONTENT_URI_COUPON_DATABASE, null);
    }

    private void createCouponIfNotPresent(@NonNull final Coupon coupon,
                                          @NonNull final ContentResolver resolver, final int updatedRows) {
        // A zero count means no stored row matched, so the coupon and its associated tables are
        // inserted instead; any positive count leaves the updated row as it is.
        if (updatedRows == 0) {
            bulkInsertRecords(resolver, buildCouponAndAssociatedTables(Collections.singletonList(coupon)));
        }
    }

    /**
     * Insert a coupon list into sqlite.
     *
     * @param couponList Coupon list
     * @param filterGroupsApiList Filter group API list
     * @param resolver Content resolver
     */
    public void persist(@NotNull final List<Coupon> couponList, @NonNull final List<FilterGroup> filterGroupsApiList,
                        @NonNull final ContentResolver resolver) {
        final CouponDataMapper dataMapper = buildCouponAndAssociatedTables(couponList);
        bulkInsertRecords(filterGroupsApiList, resolver, dataMapper);
        // Notification comes last, after coupons, related tables and filter data are all written.
        resolver.notifyChange(CouponContentUri.CONTENT_URI_COUPON_DATABASE, null);
    }

    // Build content values for insertions and upserts
    private CouponDataMapper buildCouponAndAssociatedTables(List<Coupon> couponList) {
        final CouponDataMapper couponDataMapper = new CouponDataMapper();

        // A null list skips all building and returns a fresh mapper.
        if (couponList != null) {
            for (final Coupon coupon : couponList) {
                couponDataMapper.buildCoupon(Coupon.toInsertContentValue(coupon));
                couponDataMapper.buildCouponPrograms(coupon);
                couponDataMapper.buildCouponCategories(coupon);
                // Filter subgroups are built only on this path; coupon.getType().toString() needs
                // a non-null type.
                couponDataMapper.buildFilterSubGroups(coupon.getId(), coupon.getFilterGroups(),
                        coupon.isAddedToCard(), coupon.getType().toString());
            }
            // Called once, after every coupon has been added to the mapper.
            couponDataMapper.buildProgramList();
        }
        return couponDataMapper;
    }

    private void bulkInsertRecords(@NonNull final List<FilterGroup> filterGroupsApiList,
                                   @NonNull final ContentResolver resolver, @NonNull final CouponDataMapper dataMapper) {
        bulkInsertRecords(resolver, dataMapper);
        // Runs after the four content-provider inserts and passes the subgroups the mapper
        // collected during the coupon loop.
        couponRepo.deleteAndInsert(filterGroupsApiList, dataMapper.getCouponFilterSubGroupList());
    }

    private void bulkInsertRecords(@NonNull final ContentResolver resolver,
                                   @NonNull final CouponDataMapper dataMapper) {
        // Both insert paths share this order: coupons, programs, coupon-program links, then
        // categories.
        bulkInsertContent(CouponContentUri.CONTENT_URI_COUPONS, dataMapper.getCouponList(), resolver);
        bulkInsertContent(ProgramSQLSchema.getContentUriPrograms(), dataMapper.getProgramList(), resolver);
        bulkInsertContent(CouponProgramSQLSchema.getContentUriCouponPrograms(),
                dataMapper.getCouponProgramList(), resolver);
        bulkInsertContent(CouponCategory.CONTENT_URI_COUPON_CATEGORIES,
                dataMapper.getCouponCategoryList(), resolver);
    }

    private void bulkInsertContent(@NonNull Uri uritToBeInserted, @NonNull List<ContentValues> contentValuesList,
                                   @NonNull ContentResolver resolver) {
        // Sizing the array to the list gives bulkInsert exactly the list's elements; an empty list
        // sends an empty array.
        resolver.bulkInsert(uritToBeInserted, contentValuesList.toArray(
                new ContentValues[contentValuesList.size()] ));
    }

}
