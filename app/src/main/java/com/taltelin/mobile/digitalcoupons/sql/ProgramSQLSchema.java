/*
 * Supplies the provider with the SQL that creates and drops the program table, the table's update
 * number, and the URI delegates that serve programs. Two delegates are registered here: one for
 * the program path and one for the couponProgram path. As a result, queries for a coupon's
 * programs go through this schema rather than through a schema of their own.
 */
package com.taltelin.mobile.digitalcoupons.sql;

import android.net.Uri;

import com.taltelin.mobile.digitalcoupons.domain.Program;
import com.taltelin.mobile.digitalcoupons.provider.CouponProgramsUriDelegate;
import com.taltelin.mobile.digitalcoupons.provider.ProgramsUriDelegate;
import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.provider.SQLSchema;

/**
 * Implements the schema for the program table: the coupon programs, and the programs of each
 * coupon through the couponProgram table.
 */
public class ProgramSQLSchema extends SQLSchema {
    public static final String TABLE = "program";
    public static final String CONTENT_ROOT = "program";
    /**
     * The suffix is empty, so the programs path is the content root itself.
     */
    public static final String CONTENT_PATH_PROGRAMS = ApplicationContentProvider.buildPath(CONTENT_ROOT, "");

    /**
     * The autoincrement _id is kept apart from the service's program id column; display order
     * defaults to 0, so a row inserted without one still meets NOT NULL.
     */
    private static final String CREATE_PROGRAM_TABLE = "CREATE TABLE " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Program.PROGRAM_ID + " text not null,"
            + Program.PROGRAM_NAME + " text,"
            + Program.PROGRAM_DESCRIPTION + " text,"
            + Program.PROGRAM_DISPLAY_NAME + " text,"
            + Program.PROGRAM_START_DATE + " integer,"
            + Program.PROGRAM_END_DATE + " integer,"
            + Program.PROGRAM_DISPLAY_ORDER + " integer not null default 0,"
            + Program.PROGRAM_COLOR + " text,"
            + Program.PROGRAM_NAME_HASH + " integer);";

    /**
     * IF EXISTS keeps the drop from failing when the table was never created.
     */
    private static final String DROP_PROGRAM_TABLE = "DROP TABLE IF EXISTS " + TABLE;

    public static Uri getContentUriPrograms() {
        // Builds a fresh URI from the same path on each call, so all calls give equal URIs.
        return ApplicationContentProvider.buildUri(CONTENT_PATH_PROGRAMS);
    }

    @Override
    public String getCreateSQL() {
        return CREATE_PROGRAM_TABLE;
    }

    @Override
    public String getDropSQL() {
        return DROP_PROGRAM_TABLE;
    }

    @Override
    public int getLastUpdate() {
        // Returns the same fixed number as CouponCategorySQLSchema.
        return 2015081701;
    }

    /**
     * The couponProgram table registers no delegates of its own; its path is served here, joined
     * with the programs.
     */
    @Override
    protected void registerDelegates() {
        addDelegate(CONTENT_PATH_PROGRAMS, new ProgramsUriDelegate());
        // The path comes from CouponProgramSQLSchema, but its delegate is registered on this
        // schema.
        addDelegate(CouponProgramSQLSchema.CONTENT_PATH_COUPON_PROGRAMS, new CouponProgramsUriDelegate());
    }
}
