/*
 * Defines the freeformlistitem table, which keeps each freeform item name once under its own row
 * id. SQLSchema takes the create and drop statements from here, and registerDelegates binds
 * FreeformListItemDelegate to the table name.
 */
package com.taltelin.mobile.shoppinglist.sql

import android.net.Uri
import android.provider.BaseColumns
import com.taltelin.mobile.provider.ApplicationContentProvider
import com.taltelin.mobile.provider.SQLSchema
import com.taltelin.mobile.shoppinglist.provider.FreeformListItemDelegate

/**
 * SQL Schema for the freeform list items: one row per distinct freeform item name used on any
 * list.
 */
class FreeformListItemSQLSchema : SQLSchema() {

    companion object {
        const val TABLE = "freeformlistitem"
        const val NAME = "name"

        /**
         * The unique name column makes a second insert of a name already stored fail unless the
         * insert handles the conflict.
         */
        private const val CREATE_FREEFORM_LIST_ITEM_TABLE = "CREATE TABLE $TABLE (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                NAME + " text not null unique);"

        /**
         * The content URI built from the table name.
         */
        fun buildChangeUri(): Uri {
            return ApplicationContentProvider.buildUri(TABLE)
        }
    }

    public override fun getCreateSQL(): String {
        return CREATE_FREEFORM_LIST_ITEM_TABLE
    }

    override fun registerDelegates() {
        addDelegate(TABLE, FreeformListItemDelegate())
    }

    /**
     * IF EXISTS keeps the drop from failing when the table was never created.
     */
    public override fun getDropSQL(): String {
        return "DROP TABLE IF EXISTS $TABLE"
    }

    override fun getLastUpdate(): Int {
        return 2018072401
    }
}
