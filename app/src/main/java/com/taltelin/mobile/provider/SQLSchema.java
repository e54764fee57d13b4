package com.taltelin.mobile.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One table of the application database: how it is created and dropped, its version (the
 * database's version is the highest of its schemas'), and the URI paths it serves.
 */
public abstract class SQLSchema {

    private final List<DelegateMapping> uriDelegates = new ArrayList<>();

    public abstract String getCreateSQL();

    public abstract String getDropSQL();

    /**
     * @return the version of the table, e.g. the date of its last change as yyyyMMddNN
     */
    protected abstract int getLastUpdate();

    /**
     * Adds the delegates of the table's URI paths, with {@link #addDelegate}.
     */
    protected abstract void registerDelegates();

    protected void addDelegate(String path, ContentProviderUriDatabaseDelegate delegate) {
        uriDelegates.add(new DelegateMapping(path, delegate));
    }

    public List<DelegateMapping> getUriDelegates() {
        return Collections.unmodifiableList(uriDelegates);
    }

    /**
     * Fills a newly created table; nothing by default.
     */
    public void populateInitialData(Context context, SQLiteDatabase database) {
    }
}
