package com.taltelin.mobile.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.util.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A ContentProvider that will automatically allocate handlers for SQLSchema
 * implementers added to {@link #getSQLSchemas()}.
 */
abstract public class ApplicationContentProvider extends ContentProvider implements
        ApplicationDatabaseHelper.DatabaseHost, TaltelinContextProvider {

    private static final String LOG_TAG = "ApplicationContentProvider";
    
    /**
     * Static, so it is shared by every instance in the process. onCreate may overwrite it, and
     * buildUri and getAuthority only see the resource value after that.
     */
    public static String contentAuthority = "com.taltelin.mobile.AppProvider";

    /**
     * Definition for the scheme and authority of the Content
     *
     * @param path See description in .sql schema class
     * @return fullUri including authority
     */
    public static Uri buildUri(final String path) {
        return Uri.parse("content://" + contentAuthority + "/" + path);
    }

    public static Uri buildUri(final String authority, final String path) {
        return Uri.parse("content://" + authority + "/" + path);
    }

    public static String buildPath(final String currentPath, final String addition) {
        // Plain concatenation with no separator added: "items" plus "/5" gives "items/5".
        return currentPath + addition;
    }

    public static String getAuthority() {
        return contentAuthority;
    }

    private List<ContentProviderUriDatabaseDelegate> mDelegates =
        new ArrayList<ContentProviderUriDatabaseDelegate>();
    private UriMatcher uriMatcher;

    private ApplicationDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        final String contentAuthorityAsString = getContentAuthorityAsString();        
        // An empty authority resource makes provider creation fail outright.
        if (StringUtils.isEmpty(contentAuthorityAsString)) {
            throw new IllegalArgumentException(
                "A content authority must be defined for the content provider.");
        } else if (!contentAuthorityAsString.equals(contentAuthority)) {
            // if developer overrides authority, we must use that authority
            Log.w(LOG_TAG, "Changing the authority from " + contentAuthority + " to "
                    + contentAuthorityAsString);
            // Later static buildUri(path) calls then use the authority from resources, not the
            // default.
            setContentAuthority(contentAuthorityAsString);
        }
        // The following methods should not be called until now
        uriMatcher = getNewUriMatcher();
        // The version comes from the schemas, so it is the highest getLastUpdate among them, or 0
        // when there are none.
        dbHelper = new ApplicationDatabaseHelper(getContext(), getDatabaseName(),
                getNewDatabaseVersion(), this);
        return true;
    }

    protected void setContentAuthority(String authorityName) {
        contentAuthority = authorityName;
    }
    
    protected String getContentAuthorityAsString() {
        return getContext().getResources().getString(getAuthorityResId());
    }

    /**
     * {@inheritDoc}
     *
     * In this implementation it will call populateInitialData for each of the SQLSchemas.
     *
     * @param database The database to populate.
     */
    @Override
    final public void setupInitialRecords(final SQLiteDatabase database) {
        for (final SQLSchema schema : getSQLSchemas()) {
            schema.populateInitialData(getContext(), database);
        }
    }

    /**
     * Returns the maximum seen database version for the current SQLSchemas to upgrade the database
     * to.
     * @return The database version to upgrade to
     */
    private int getNewDatabaseVersion() {
        int maxVersion = 0;
        for (final SQLSchema schema : getSQLSchemas()) {
            maxVersion = Math.max(maxVersion, schema.getLastUpdate());
        }
        return maxVersion;
    }

    /**
     * Iterate through SQLSchema's and pull the URI paths and their ContentProviderUriDelegates
     *
     * @return UriMatcher with default values
     */
    private UriMatcher getNewUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Each mapping's match code is its position in mDelegates, and determineDatabaseDelegate
        // relies on that. Schema order and mapping order therefore decide which delegate a code
        // selects.
        int index = 0;
        for (final SQLSchema schema : getSQLSchemas()) {
            // Must run before getUriDelegates so that the schema's mappings exist when they are
            // read.
            schema.registerDelegates();
            for (final DelegateMapping mapping : schema.getUriDelegates()) {
                // Registered under the resource authority rather than the static field. The two
                // agree once onCreate has set the field.
                matcher.addURI(getContentAuthorityAsString(), mapping.path, index);
                mDelegates.add(mapping.delegate);
                ++index;
            }
        }
        return matcher;
    }

    /**
     * Return the associated ApplicationDatabaseHelper.
     *
     * @return The dbHelper
     */
    public ApplicationDatabaseHelper getDatabaseHelper() {
        return dbHelper;
    }

    /**
     * Return the associated ApplicationDatabaseHelper objects for testing.
     *
     * @return The dbHelper
     */
    public ApplicationDatabaseHelper getTestDatabaseHelper() {
        // Replaces the helper for the rest of this provider's life, so every later getDatabase
        // call goes to the test helper.
        dbHelper = new ApplicationDatabaseHelper(getContext(), getDatabaseName(),
                getNewDatabaseVersion(), this, true);
        return dbHelper;
    }

    private ContentProviderUriDatabaseDelegate determineDatabaseDelegate(final Uri uri) {
        final int val = uriMatcher.match(uri);
        // An unmatched URI throws rather than returning null or 0 to the caller.
        if (val == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Check delegate order, Unknown URI " + uri);
        }
        return mDelegates.get(val);
    }

    /** {@inheritDoc}. */
    @Override
    public String getType(final Uri uri) {
        return determineDatabaseDelegate(uri).getType(uri);
    }

    /** {@inheritDoc}. */
    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        final ContentProviderUriDatabaseDelegate delegate = determineDatabaseDelegate(uri);
        final SQLiteDatabase db = getDatabase();
        // Queries also open the database through getWritableDatabase.
        return delegate.query(getTaltelinContext(), this, db, uri, projection, selection, selectionArgs,
                sortOrder);
    }

    /** {@inheritDoc}. */
    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        final ContentProviderUriDatabaseDelegate delegate = determineDatabaseDelegate(uri);
        final SQLiteDatabase db = getDatabase();
        return delegate.insert(getTaltelinContext(), this, db, uri, values);
    }

    /** {@inheritDoc}. */
    @Override
    public int bulkInsert(final Uri uri, final ContentValues[] values) {
        final ContentProviderUriDatabaseDelegate delegate = determineDatabaseDelegate(uri);
        final SQLiteDatabase db = getDatabase();
        return delegate.bulkInsert(getTaltelinContext(), this, db, uri, values);
    }

    /** {@inheritDoc}. */
    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        final ContentProviderUriDatabaseDelegate delegate = determineDatabaseDelegate(uri);
        final SQLiteDatabase db = getDatabase();
        return delegate.update(getTaltelinContext(), this, db, uri, values, selection, selectionArgs);
    }

    /** {@inheritDoc}. */
    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        final ContentProviderUriDatabaseDelegate delegate = determineDatabaseDelegate(uri);
        final SQLiteDatabase db = getDatabase();
        return delegate.delete(getTaltelinContext(), this, db, uri, selection, selectionArgs);
    }

    @Override
    public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        final SQLiteDatabase db = getDatabase();
        // super.applyBatch calls back into insert, update and delete here. Those fetch the same
        // database, which SQLiteOpenHelper caches, so the whole batch commits or rolls back as
        // one.
        db.beginTransaction();
        try {

            final ContentProviderResult[] results = super.applyBatch(operations);

            // Skipped if any operation throws, so endTransaction then rolls back every change in
            // the batch.
            db.setTransactionSuccessful();

            return results;

        } finally {
            db.endTransaction();
        }
    }

    // Definitions to users of the authority, must implement below
    abstract public List<SQLSchema> getSQLSchemas();

    /**
     * @return application access to method to open/get the SQLiteDatabase.
     */
    protected SQLiteDatabase getDatabase() {
        return dbHelper.getWritableDatabase();
    }

    abstract public String getDatabaseName();

    /**
     * Intentionally empty hook; subclasses may override it.
     */
    @Override
    public void onDatabaseOpened(final SQLiteDatabase database) {
    }

    @Override
    abstract public void onDatabaseUpgrade();

    @Override
    public TaltelinContext getTaltelinContext() {
        // The application object must implement TaltelinContextProvider, otherwise this cast throws
        // ClassCastException on every query and write.
        return ((TaltelinContextProvider) getContext().getApplicationContext()).getTaltelinContext();
    }

    abstract public int getAuthorityResId();

}
