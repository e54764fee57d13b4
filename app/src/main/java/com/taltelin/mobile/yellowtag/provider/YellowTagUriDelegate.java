package com.taltelin.mobile.yellowtag.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.provider.ApplicationContentProvider;
import com.taltelin.mobile.provider.BaseContentProviderUriDatabaseDelegate;

import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This delegate handles insert, update, delete, and query of the yellow tag table.
 */
public class YellowTagUriDelegate extends BaseContentProviderUriDatabaseDelegate {

    /**
     * The log tag for yellow tag.
     */
    public static final String LOG_TAG = "YellowTagUriDelegate";

    /**
     * Indexes count from "yellowtag": yellowtag(0), items(1), division(2), store(3), upc(4).
     */
    private static final int CONTENT_URI_PATH_SEGMENT_INDEX_FOR_DIVISION = 2;

    private static final int CONTENT_URI_PATH_SEGMENT_INDEX_FOR_STORE = 3;

    private static final int CONTENT_URI_PATH_SEGMENT_INDEX_FOR_UPC = 4;

    private static final String AND = " AND ";

    /**
     * Placeholders run division, store and then upc, the same order
     * getWhereClauseSelectionArgsForYellowTag returns them.
     */
    static final String DIV_STORE_WHERE_CLAUSE = String.format(
            " %s.%s = ? AND %s.%s = ? ", "yellowTag", "division",
            "yellowTag", "store_number"
    );

    static final String DIV_STORE_UPC_WHERE_CLAUSE = String.format(
            " %s.%s = ? AND %s.%s = ? AND %s.%s = ? ",
            "yellowTag", "division",
            "yellowTag", "store_number",
            "yellowTag", "upc"
    );

    static final String DEFAULT_SORT_ORDER = String.format(
            "%s asc ", "rank_order"
    );

    /**
     * Root path for yellow tag.
     */
    public static final String YELLOW_TAG_ROOT_PATH = "yellowtag";

    /**
     * Constant to define the match path(in the content provider) for yellow tag.
     */
    public static final String YELLOW_TAG_MATCH_PATH =
                                    YELLOW_TAG_ROOT_PATH + "/items";

    /**
     * Appends on to the match path for a div/store.
     */
    public static final String YELLOW_TAG_STORE_MATCH_URI =
                                    YELLOW_TAG_MATCH_PATH + "/*/*";

    /**
     * Appends on to the match path for a div/store/upc.
     */

    public static final String YELLOW_TAG_STORE_UPC_MATCH_URI =
                                    YELLOW_TAG_MATCH_PATH + "/*/*/*";
    /**
     * This is the base Uri for yellow tag.
     */
    public static final Uri YELLOW_TAG_ROOT_URI = ApplicationContentProvider.buildUri(YELLOW_TAG_ROOT_PATH);

    /**
     * This is the base Uri for yellow tag items.
     */
    public static final Uri YELLOW_TAG_ITEMS_URI = ApplicationContentProvider
            .buildUri(YELLOW_TAG_MATCH_PATH);

    @Override
    public Uri insert(TaltelinContext context, ContentProvider contentProvider,
            SQLiteDatabase writeableDatabase, Uri uri, ContentValues values) {
        // The URI passed in is returned as is; null is returned when the row could not be inserted.
        if (writeableDatabase.insert("yellowTag", null, values) == -1) {
            return null;
        }

        return uri;
    }

    @Override
    public int update(TaltelinContext context, ContentProvider contentProvider,
            SQLiteDatabase writeableDatabase, Uri uri, ContentValues values, String where, String[] whereArgs) {
        // The URI's path segments are applied first; the caller's where and args are ANDed after them.
        String[] whereClauseSelectionArgs = getWhereClauseSelectionArgsForYellowTag(uri);
        String selectionWhere = where;
        String[] selectionArgs = whereArgs;

        if (!ArrayUtils.isEmpty(whereClauseSelectionArgs)) {
            selectionWhere = pathWhere(whereClauseSelectionArgs, where);
            selectionArgs = ArrayUtils.addAll(whereClauseSelectionArgs, whereArgs);
        }

        return writeableDatabase.update("yellowTag", values, selectionWhere, selectionArgs);
    }

    @Override
    public Cursor query(TaltelinContext context, ContentProvider contentProvider,
            SQLiteDatabase readableDatabase, Uri uri, String[] projection,
            String where, String[] whereArgs, String sortOrder) {
        String[] whereClauseSelectionArgs =
                getWhereClauseSelectionArgsForYellowTag(uri);
        String selectionArgs[] = whereArgs;
        String selectWhere = where;

        // With division/store in the path, the path clause comes first and the caller's where is
        // ANDed after it. The path values must therefore lead the argument array.
        if (!ArrayUtils.isEmpty(whereClauseSelectionArgs)) {
            final int size = uri.getPathSegments().size();

            if (size == 4) {
                selectWhere = DIV_STORE_WHERE_CLAUSE;
            } else if (size == 5) {
                selectWhere = DIV_STORE_UPC_WHERE_CLAUSE;
            } else {
                selectWhere = "";
            }

            if (StringUtils.isNotEmpty(where)) {
                selectWhere += AND + "(" + where + ")";
            }

            // addAll with a null second array returns a copy of the path values alone.
            selectionArgs = ArrayUtils.addAll(whereClauseSelectionArgs,
                    whereArgs);
        } else if (where == null) {
            // An empty selection makes SQLiteDatabase.query return every row.
            selectWhere = "";
        }

        if (StringUtils.isEmpty(sortOrder)) {
            sortOrder = DEFAULT_SORT_ORDER;
        }

        Cursor cursor = readableDatabase.query("yellowTag", projection, selectWhere,
                selectionArgs, null, null, sortOrder);

        cursor.setNotificationUri(contentProvider.getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(TaltelinContext context,
            ContentProvider contentProvider, SQLiteDatabase writeableDatabase, Uri uri, String where,
            String[] selectionArgs) {
        String[] whereClauseSelectionArgs =
                getWhereClauseSelectionArgsForYellowTag(uri);
        // Without division/store segments the caller's where is used as is; a null where makes
        // SQLiteDatabase.delete remove every yellowTag row.
        String selectionWhere = where;

        if (!ArrayUtils.isEmpty(whereClauseSelectionArgs)) {
            selectionWhere = pathWhere(whereClauseSelectionArgs, where);
            selectionArgs = ArrayUtils.addAll(whereClauseSelectionArgs, selectionArgs);
        }

        return writeableDatabase
                .delete("yellowTag", selectionWhere, selectionArgs);
    }

    /**
     * The division/store clause, or division/store/upc for three path values, with the caller's
     * where ANDed after it in brackets.
     */
    private static String pathWhere(String[] whereClauseSelectionArgs, String where) {
        String selectionWhere = whereClauseSelectionArgs.length == 3
                ? DIV_STORE_UPC_WHERE_CLAUSE : DIV_STORE_WHERE_CLAUSE;

        if (StringUtils.isNotEmpty(where)) {
            selectionWhere += AND + "(" + where + ")";
        }
        return selectionWhere;
    }

    /**
     * Method takes a division and store number and returns a uri.
     * @param division
     * @param store
     * @return Uri
     */
    public static Uri buildUri(String division, String store) {
        // Uri.withAppendedPath appends each value as an already encoded path. A "/" inside
        // division or store adds segments and changes the count the delegate uses to parse the
        // URI.
        Uri baseUri = YELLOW_TAG_ITEMS_URI;
        return Uri.withAppendedPath(Uri.withAppendedPath(baseUri, division), store);
    }

    /**
     * Method to build the uri dynamically for the division, store and upc.
     * 
     * @param division - div number
     * @param store - store number
     * @param upc - upc number
     * @return Uri
     */
    public static Uri buildUriDivStoreUpc(String division, String store, String upc) {

        Uri baseUri = YELLOW_TAG_ITEMS_URI;

        baseUri = Uri
                .withAppendedPath(Uri.withAppendedPath(baseUri, division),
                        store);

        return Uri.withAppendedPath(baseUri, upc);
    }

    /**
     * Returns null unless the path has exactly four segments (division, store) or five (division,
     * store, upc). The base items URI gives null.
     */
    private static String[] getWhereClauseSelectionArgsForYellowTag(Uri uri) {
        String[] pathSegments = null;

        List<String> segments = uri.getPathSegments();

        if (segments != null) {
            final int size = segments.size();

            if (size == 4) {
                pathSegments = new String[] {
                        segments.get(CONTENT_URI_PATH_SEGMENT_INDEX_FOR_DIVISION),
                        segments.get(CONTENT_URI_PATH_SEGMENT_INDEX_FOR_STORE) };
            } else if (size == 5) {
                pathSegments = new String[] {
                        segments.get(CONTENT_URI_PATH_SEGMENT_INDEX_FOR_DIVISION),
                        segments.get(CONTENT_URI_PATH_SEGMENT_INDEX_FOR_STORE),
                        segments.get(CONTENT_URI_PATH_SEGMENT_INDEX_FOR_UPC) };
            }
        }

        return pathSegments;
    }
}
