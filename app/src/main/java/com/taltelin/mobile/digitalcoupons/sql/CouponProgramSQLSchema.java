package com.taltelin.mobile.digitalcoupons.sql;

import android.content.ContentValues;
import android.net.Uri;

import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.provider.SQLSchema;

/**
 * The CouponProgram relationship table schema.
 */
public class CouponProgramSQLSchema extends SQLSchema {
    /**
     * The table that this schema determines.
     */
    public static final String TABLE = "couponProgram";
    /**
     * The Coupon ID key string.
     */
    public static final String COUPON_PROGRAM_COUPON_ID = "couponProgramCouponId";
    /**
     * The Program Id key string.
     */
    public static final String COUPON_PROGRAM_PROGRAM_ID = "couponProgramProgramId";
    /**
     * Content Root that TABLE uses.
     */
    public static final String CONTENT_ROOT = "couponProgram";
    /**
     * URI string for Couponprograms.
     */
    public static final String CONTENT_PATH_COUPON_PROGRAMS = ApplicationContentProvider.buildPath(CONTENT_ROOT, "");
    /**
     * URI content type string for Couponprograms.
     */
    public static final String COUPON_PROGRAMS_CONTENT_TYPE = "com.taltelin.mobile/CouponPrograms";
    /**
     * SQL create statement for a coupon program.
     */
    private static final String CREATE_COUPON_PROGRAM_TABLE = "CREATE TABLE " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COUPON_PROGRAM_COUPON_ID + " text not null,"
            + COUPON_PROGRAM_PROGRAM_ID + " text not null);";
    /**
     * SQL statement to drop the coupon program table.
     */
    private static final String DROP_COUPON_PROGRAM_TABLE = "DROP TABLE IF EXISTS " + TABLE;
    /**
     * Builds the content URI for the CouponProgram table.
     * @return
     * The URI for the table.
     */
    public static Uri getContentUriCouponPrograms() {
        // The path is CONTENT_ROOT with an empty suffix, so this URI names the couponProgram root
        // itself and not a single row.
        return ApplicationContentProvider.buildUri(CONTENT_PATH_COUPON_PROGRAMS);
    }
    /**
     * The only key is the autoincrement _id, and there is no unique constraint on the coupon and
     * program columns, so the same pair can be stored more than once.
     */
    @Override
    public String getCreateSQL() {
        return CREATE_COUPON_PROGRAM_TABLE;
    }

    @Override
    public String getDropSQL() {
        // IF EXISTS makes the drop a no-op when the table is absent, so it can run before the
        // first create.
        return DROP_COUPON_PROGRAM_TABLE;
    }

    @Override
    public int getLastUpdate() {
        return 2015081701;
    }

    /**
     * With no delegates, this schema adds no URI routes of its own.
     */
    @Override
    protected void registerDelegates() {
        // no delegates
    }
    /**
     * Builds the insert content values.
     * @param couponId Coupon ID
     * @param programId Program ID
     * @return The ContentValues for this object.
     */
    public static ContentValues toInsertContentValue(String couponId, String programId)
    {
        // Both columns are NOT NULL, so a null couponId or programId is stored as null here and
        // the insert then fails.
        ContentValues values = new ContentValues();
        values.put(CouponProgramSQLSchema.COUPON_PROGRAM_COUPON_ID, couponId);
        values.put(CouponProgramSQLSchema.COUPON_PROGRAM_PROGRAM_ID, programId);
        return values;
    }
}
