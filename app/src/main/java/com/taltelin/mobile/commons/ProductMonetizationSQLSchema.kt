/*
 * Describes a local table that stores, for each product UPC, a monetization payload, an impression
 * id and a feature, and connects it to the app's content provider. The companion object holds the
 * create and drop SQL, the content path, the uri builder, and the conversion of
 * MonetizationDetails into ContentValues for inserts. The SQLSchema overrides pass the SQL strings
 * to the base class and register ProductMonetizationDelegate for the content path.
 */
package com.taltelin.mobile.commons

import android.content.ContentValues
import android.net.Uri
import com.taltelin.mobile.commons.domains.MonetizationDetails
import com.taltelin.mobile.provider.ApplicationContentProvider
import com.taltelin.mobile.provider.SQLSchema

/**
 * A SQL schema object to represent monetized products
 * persisted locally to device.
 */
class ProductMonetizationSQLSchema : SQLSchema() {

    companion object {
        private const val DROP_PRODUCT_MONETIZATION_TABLE = "DROP TABLE IF EXISTS productMonetization"
        /**
         * Every data column is not null, so SQLite rejects an insert whose values leave out any of
         * them or set one to null.
         */
        private var CREATE_PRODUCT_MONETIZATION_TABLE =
        "CREATE TABLE ${ProductMonetizationSQLSchema.TABLE} (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "${ProductMonetizationSQLSchema.COLUMN_PRODUCT_UPC} text not null," +
            "${ProductMonetizationSQLSchema.COLUMN_MONETIZATION_PAYLOAD} text not null," +
            "${ProductMonetizationSQLSchema.COLUMN_FEATURE} text not null," +
            "${ProductMonetizationSQLSchema.COLUMN_IMPRESSION_ID} text not null" +
            ");"

        /**
         * Built from the table name with an empty second segment. The same path is used for
         * registering the delegate and for building the uri.
         */
        val CONTENT_PATH_PRODUCT_MONETIZATION =
            ApplicationContentProvider.buildPath(ProductMonetizationSQLSchema.TABLE, "")

        const val TABLE = "productMonetization"
        const val COLUMN_PRODUCT_UPC = "productUPC"
        const val COLUMN_MONETIZATION_PAYLOAD = "monetizationPayload"
        const val COLUMN_FEATURE = "feature"
        const val COLUMN_IMPRESSION_ID = "impressionId"

        /**
         * Convenience method to build a URI.
         */
        fun buildUriForProductMonetization(): Uri {
            return ApplicationContentProvider.buildUri(CONTENT_PATH_PRODUCT_MONETIZATION)
        }

        /**
         * The keys are the column constants above, so these values can be passed straight to the
         * delegate's insert.
         */
        fun convertToContentValues(
            upc: String,
            details: MonetizationDetails,
            feature: String
        ): ContentValues {
            val values = ContentValues()
            values.put(COLUMN_PRODUCT_UPC, upc)
            values.put(COLUMN_MONETIZATION_PAYLOAD, details.monetizationPayload)
            values.put(COLUMN_IMPRESSION_ID, details.impressionId)
            values.put(COLUMN_FEATURE, feature)
            return values
        }
    }

    override fun getCreateSQL() = CREATE_PRODUCT_MONETIZATION_TABLE

    /**
     * Provider calls on CONTENT_PATH_PRODUCT_MONETIZATION are handed to a new
     * ProductMonetizationDelegate.
     */
    override fun registerDelegates() {
        addDelegate(CONTENT_PATH_PRODUCT_MONETIZATION, ProductMonetizationDelegate())
    }

    override fun getDropSQL() = DROP_PRODUCT_MONETIZATION_TABLE

    override fun getLastUpdate(): Int {
        return 2018121701
    }
}
