/*
 * Reads programs through a ContentResolver and maps each cursor row into a Program. Every public
 * method opens a cursor with a private query helper, hands it to a collector that builds the
 * result, and closes it in a finally block, so the result is fully built before the cursor is
 * released. Queries sort by programDisplayOrder, which fixes the order of the returned lists and
 * decides which row the single-program lookup picks.
 */
package com.taltelin.mobile.digitalcoupons.provider;

import android.content.ContentResolver;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.taltelin.mobile.digitalcoupons.domain.Program;
import com.taltelin.mobile.digitalcoupons.sql.CouponProgramSQLSchema;
import com.taltelin.mobile.digitalcoupons.sql.ProgramSQLSchema;
import com.taltelin.mobile.provider.util.CursorHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Class that simply fetches programs.
 */
public class ProgramFetcher {


    /**
     * Holds no state, so any instance behaves the same; the injector can create it with no
     * arguments.
     */
    @Inject
    public ProgramFetcher() {

    }


    /**
     * Fetch programs that are associated with a particular coupon
     */
    public List<Program> fetchProgramsForCouponId(ContentResolver contentResolver, String couponId) {

        Cursor couponProgramsCursor = getCursorForCouponProgramsURI(contentResolver, couponId);
        try {
            return collectProgramsIfFound(contentResolver, couponProgramsCursor);
        } finally {
            couponProgramsCursor.close();
        }
    }

    @NonNull
    public List<Program> fetchNonExpiredProgramsForCouponId(ContentResolver contentResolver, String couponId) {

        Cursor couponProgramsCursor = getCursorForCouponProgramsURI(contentResolver, couponId);
        try {
            // Uses the same query as the unfiltered fetch, but drops rows whose program reports
            // itself expired.
            return collectNonexpiredProgramsIfFound(contentResolver, couponProgramsCursor);
        } finally {
            couponProgramsCursor.close();
        }
    }

    /**
     * Fetches a single program by name.
     */
    public Program fetchProgramByName(ContentResolver contentResolver, String programName) {

        Cursor couponProgramsCursor = getCursorForProgramsURI(contentResolver, programName);
        try {
            return getProgramIfFound(contentResolver, couponProgramsCursor);
        } finally {
            couponProgramsCursor.close();
        }
    }


    private Cursor getCursorForCouponProgramsURI(ContentResolver contentResolver, String couponId) {
        String[] selectionArgs = new String[] { couponId };
        // The coupon ID is bound as a query argument rather than pasted into the selection, so its
        // contents are not parsed as SQL.
        return contentResolver.query(CouponProgramSQLSchema.getContentUriCouponPrograms(), null,
                "couponId = ?", selectionArgs, "programDisplayOrder");
    }


    private Cursor getCursorForProgramsURI(ContentResolver contentResolver, String programName) {
        String[] selectionArgs = new String[] { programName };
        return contentResolver.query(ProgramSQLSchema.getContentUriPrograms(), null,
                "programDisplayName = ?", selectionArgs, "programDisplayOrder");
    }


    private List<Program> collectProgramsIfFound(ContentResolver contentResolver, Cursor couponProgramsCursor) {

        List<Program> resultPrograms = new ArrayList<>();
        // A fresh cursor sits before its first row, so moveToNext visits every row; an empty
        // cursor leaves the list empty rather than null.
        while (couponProgramsCursor.moveToNext()) {
            resultPrograms.add(createProgram(couponProgramsCursor));
        }
        return resultPrograms;
    }

    @NonNull
    private List<Program> collectNonexpiredProgramsIfFound(ContentResolver contentResolver, Cursor couponProgramsCursor) {

        List<Program> resultPrograms = new ArrayList<>();
        while (couponProgramsCursor.moveToNext()) {
            Program program = createProgram(couponProgramsCursor);
            if (!program.isProgramExpired()) {
                resultPrograms.add(program);
            }

        }
        return resultPrograms;
    }


    /**
     * Returns the program at the cursor's first row, or null if the cursor is empty.
     */
    private Program getProgramIfFound(ContentResolver contentResolver, Cursor couponProgramsCursor) {
        // If several programs share the display name, the one with the lowest programDisplayOrder
        // is returned, because moveToFirst lands on the first sorted row.
        if (couponProgramsCursor.moveToFirst()) {
            return createProgram(couponProgramsCursor);
        }
        return null;
    }


    private Program createProgram(Cursor programsCursor) {
        // Columns are looked up by name, so both the coupon-program and program URIs must return
        // these eight columns.
        Program program = new Program(
                CursorHelper.getString(programsCursor, "programId"),
                CursorHelper.getString(programsCursor, "programName"),
                CursorHelper.getString(programsCursor, "programDisplayName"),
                CursorHelper.getString(programsCursor, "programDescription"),
                CursorHelper.getString(programsCursor, "programStartDate"),
                CursorHelper.getString(programsCursor, "programEndDate"),
                CursorHelper.getString(programsCursor, "programColor"),
                CursorHelper.getInt(programsCursor, "programDisplayOrder"));
        return program;
    }

}
