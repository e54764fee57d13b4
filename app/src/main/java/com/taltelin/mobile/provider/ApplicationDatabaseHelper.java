package com.taltelin.mobile.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.taltelin.mobile.context.TaltelinContextProvider;

import java.util.List;

/**
 * Opens the application database: creates the tables of the host's schemas, and on a new version
 * drops and creates them again.
 */
public class ApplicationDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The content provider the database belongs to.
     */
    public interface DatabaseHost extends TaltelinContextProvider {
        List<SQLSchema> getSQLSchemas();

        void setupInitialRecords(SQLiteDatabase database);

        void onDatabaseOpened(SQLiteDatabase database);

        void onDatabaseUpgrade();
    }

    private final DatabaseHost host;

    public ApplicationDatabaseHelper(Context context, String name, int version, DatabaseHost host) {
        this(context, name, version, host, false);
    }

    /**
     * @param inMemory true for a database that lives in memory only (tests)
     */
    public ApplicationDatabaseHelper(Context context, String name, int version, DatabaseHost host, boolean inMemory) {
        super(context, inMemory ? null : name, null, Math.max(1, version));
        this.host = host;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A schema that only serves paths over other schemas' tables has no SQL of its own.
        for (SQLSchema schema : host.getSQLSchemas()) {
            if (!TextUtils.isEmpty(schema.getCreateSQL())) {
                db.execSQL(schema.getCreateSQL());
            }
        }
        host.setupInitialRecords(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (SQLSchema schema : host.getSQLSchemas()) {
            if (!TextUtils.isEmpty(schema.getDropSQL())) {
                db.execSQL(schema.getDropSQL());
            }
        }
        onCreate(db);
        host.onDatabaseUpgrade();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        host.onDatabaseOpened(db);
    }
}
