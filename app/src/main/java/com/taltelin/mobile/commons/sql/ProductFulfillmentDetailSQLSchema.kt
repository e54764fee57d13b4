/*
 * Defines the SQLite table that caches a product's fulfillment details for one upc, store and
 * division, and registers the uri delegate that serves it through the content provider. The schema
 * hands its create and drop SQL and a fixed update value to the SQLSchema base class. The
 * companion turns an EnrichedProduct into ContentValues for one row, storing each modality's
 * FulfillmentDetail and the availability messages as JSON text. Callers get the table's uri from
 * buildUriForProductFulfillmentDetail and the row from convertToContentValues.
 */
package com.taltelin.mobile.commons.sql

import android.content.ContentValues
import android.net.Uri
import android.provider.BaseColumns

import com.taltelin.mobile.commons.domains.AvailabilityMessage
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.FulfillmentDetail
import com.taltelin.mobile.commons.provider.ProductFulfillmentDetailUriDelegate
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.provider.ApplicationContentProvider
import com.taltelin.mobile.provider.SQLSchema

import org.json.JSONArray
import org.json.JSONObject

class ProductFulfillmentDetailSQLSchema : SQLSchema() {

    /**
     * IF EXISTS lets the drop run even when the table was never created.
     */
    override fun getDropSQL(): String = DROP_PRODUCT_FULFILLMENT_DETAIL_TABLE
    override fun getCreateSQL(): String = CREATE_PRODUCT_FULFILLMENT_DETAIL_TABLE

    /**
     * Hook for providing a reference to the uri delegates used by the schema.
     */
    override fun registerDelegates() {
        // Registers the delegate under the same root segment that
        // CONTENT_PATH_PRODUCT_FULFILLMENT_DETAIL is built from, so the uri from
        // buildUriForProductFulfillmentDetail lines up with this delegate.
        addDelegate(CONTENT_ROOT_PRODUCT_FULFILLMENT_DETAIL, ProductFulfillmentDetailUriDelegate())
    }

    /**
     * A hard-coded constant reported to the base class; nothing here derives it from the table
     * definition, so it does not change when the SQL changes.
     */
    override fun getLastUpdate(): Int {
        return 2020072801
    }

    companion object {

        /**
         * Used by both the create and the drop statements.
         */
        const val TABLE = "productFulfillmentDetailCache"

        // table columns
        const val COLUMN_UPC: String = "upc"
        /**
         * Holds System.currentTimeMillis() from the moment of conversion, in milliseconds.
         */
        const val COLUMN_CACHE_TIMESTAMP: String = "cacheTimestamp"
        const val COLUMN_STORE: String = "store"
        const val COLUMN_DIVISION: String = "division"
        /**
         * Each of the four fulfillment columns holds the JSON text of one modality's
         * FulfillmentDetail, or NULL when the product has none for that modality.
         */
        const val COLUMN_STORE_FULFILLMENT: String = "storeFulfillment"
        const val COLUMN_PICKUP_FULFILLMENT: String = "pickUpFulfillment"
        const val COLUMN_DELIVERY_FULFILLMENT: String = "deliveryFulfillment"
        const val COLUMN_SHIP_FULFILLMENT: String = "shipFulfillment"
        const val COLUMN_EAS_FLAG: String = "electronicArticleSurveillanceFlag"
        const val COLUMN_WIC_FLAG: String = "womenInfantChildFlag"
        /**
         * The string values, not the constant names, are the stored column names, so changing a
         * value renames the column in the table.
         */
        const val COLUMN_RESTRICTED_SALE_ITEM_FLAG: String = "restrictedSaleItemCd"
        const val COLUMN_QUANTITY_REQUIRED_FLAG: String = "quantityRequiredFlg"
        const val COLUMN_HEALTH_SAVINGS_ACCOUNT_FLAG: String = "healthSavingAccountFlag"
        /**
         * Holds a JSON object with the message array under the key availabilityMessages, or NULL
         * when there are no messages.
         */
        const val COLUMN_AVAILABILITY_MESSAGES: String = "availabilityMessages"
        const val COLUMN_SOLD_IN_STORE: String = "soldInStore"
        const val COLUMN_IS_AVAILABLE_ON_CLICKLIST: String = "isAvailableOnClickList"

        // Content paths and constants
        const val CONTENT_ROOT_PRODUCT_FULFILLMENT_DETAIL: String = "productFulfillmentDetail"
        /**
         * Built from the content root plus an empty second segment.
         */
        private val CONTENT_PATH_PRODUCT_FULFILLMENT_DETAIL = ApplicationContentProvider.buildPath(
            CONTENT_ROOT_PRODUCT_FULFILLMENT_DETAIL,
            ""
        )

        /**
         * upc, store and division are NOT NULL, so an insert whose product has a null upc is
         * rejected. Flag columns default to 0, and the JSON columns allow NULL.
         */
        private val CREATE_PRODUCT_FULFILLMENT_DETAIL_TABLE: String =
            ("CREATE TABLE " + TABLE + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_STORE_FULFILLMENT + " text,"
                + COLUMN_PICKUP_FULFILLMENT + " text,"
                + COLUMN_DELIVERY_FULFILLMENT + " text,"
                + COLUMN_SHIP_FULFILLMENT + " text, "
                + COLUMN_IS_AVAILABLE_ON_CLICKLIST + " boolean default 0, "
                + COLUMN_SOLD_IN_STORE + " boolean default 0, "
                + COLUMN_CACHE_TIMESTAMP + " long, "
                + COLUMN_UPC + " text not null,"
                + COLUMN_STORE + " text not null,"
                + COLUMN_DIVISION + " text not null, "
                + COLUMN_EAS_FLAG + " boolean default 0, "
                + COLUMN_WIC_FLAG + " boolean default 0, "
                + COLUMN_RESTRICTED_SALE_ITEM_FLAG + " boolean default 0, "
                + COLUMN_QUANTITY_REQUIRED_FLAG + " boolean default 0, "
                + COLUMN_HEALTH_SAVINGS_ACCOUNT_FLAG + " boolean default 0, "
                + COLUMN_AVAILABILITY_MESSAGES + " text"
                + ");")

        private val DROP_PRODUCT_FULFILLMENT_DETAIL_TABLE: String = "DROP TABLE IF EXISTS " + TABLE

        /**
         * Utility method to build the uri for the [ProductFulfillmentDetail]
         * @return The uri object to access the products
         */
        @JvmStatic
        fun buildUriForProductFulfillmentDetail(): Uri {
            return ApplicationContentProvider.buildUri(CONTENT_PATH_PRODUCT_FULFILLMENT_DETAIL)
        }

        /**
         * Converts  an [EnrichedProduct] object to [ContentValues]
         *
         * @param product The [EnrichedProduct] object that needs to be converted
         *
         * @return [ContentValues] object that is held in the received [EnrichedProduct] object
         */
        @JvmStatic
        fun convertToContentValues(
            product: EnrichedProduct,
            store: String,
            division: String
        ): ContentValues {
            // The fulfillment columns are put only when the list has entries. For a null or empty
            // list they are left out, so an insert leaves them NULL.
            val contentValues = ContentValues()
            val fulfillmentDetails = product.fulfillmentDetails
            if (!fulfillmentDetails.isNullOrEmpty()) {
                // IN_STORE goes to storeFulfillment. PICKUP, DELIVERY and SHIP follow in the next
                // three puts, each to its own column.
                contentValues.put(
                    COLUMN_STORE_FULFILLMENT,
                    getFulfillmentDetailJsonString(
                        fulfillmentDetails,
                        ModalityType.IN_STORE
                    )
                )
                contentValues.put(
                    COLUMN_PICKUP_FULFILLMENT,
                    getFulfillmentDetailJsonString(fulfillmentDetails, ModalityType.PICKUP)
                )
                contentValues.put(
                    COLUMN_DELIVERY_FULFILLMENT,
                    getFulfillmentDetailJsonString(fulfillmentDetails, ModalityType.DELIVERY)
                )
                contentValues.put(
                    COLUMN_SHIP_FULFILLMENT,
                    getFulfillmentDetailJsonString(fulfillmentDetails, ModalityType.SHIP)
                )
            }
            // Stamped here, so the time is when the row was built, not when it was written.
            contentValues.put(COLUMN_CACHE_TIMESTAMP, System.currentTimeMillis())
            contentValues.put(COLUMN_IS_AVAILABLE_ON_CLICKLIST, product.isAvailableOnClickList)
            contentValues.put(COLUMN_SOLD_IN_STORE, product.isSoldInStore)
            contentValues.put(COLUMN_UPC, product.upc)
            contentValues.put(COLUMN_STORE, store)
            contentValues.put(COLUMN_DIVISION, division)
            // The five flags are read from product.onePPCExceptions.
            contentValues.put(COLUMN_EAS_FLAG, product.onePPCExceptions.easFlag)
            contentValues.put(COLUMN_WIC_FLAG, product.onePPCExceptions.wicFlag)
            contentValues.put(COLUMN_RESTRICTED_SALE_ITEM_FLAG,
                product.onePPCExceptions.restrictedSaleFlag)
            contentValues.put(COLUMN_QUANTITY_REQUIRED_FLAG,
                product.onePPCExceptions.quantityRequiredFlag)
            contentValues.put(COLUMN_HEALTH_SAVINGS_ACCOUNT_FLAG,
                product.onePPCExceptions.healthSavingAccountFlag)
            val availabilityMessages = product.availabilityMessages
            // A null result is put as NULL in the column.
            contentValues.put(
                COLUMN_AVAILABILITY_MESSAGES,
                getAvailabilityMessagesJsonString(availabilityMessages)
            )
            return contentValues
        }

        private fun getFulfillmentDetailJsonString(
            fulfillmentDetails: List<FulfillmentDetail>,
            type: ModalityType
        ): String? {
            // Takes the first detail whose type matches, so later details of the same modality are
            // ignored. If none match, it yields null.
            return fulfillmentDetails.firstOrNull { it.type == type }?.toJsonString()
        }

        private fun getAvailabilityMessagesJsonString(availabilityMessages: List<AvailabilityMessage>): String? {

            // An empty list gives null rather than an empty JSON array.
            if (availabilityMessages.isEmpty()) {
                return null
            }

            val availabilityMessagesArray = JSONArray()

            availabilityMessages.forEach {
                availabilityMessagesArray.put(it.toJsonObject())
            }

            // Wraps the array under a key equal to the column name. For example, two messages give
            // {"availabilityMessages":[{...},{...}]}, with each element from toJsonObject.
            val availabilityMessagesJsonObject = JSONObject()
            availabilityMessagesJsonObject.put(COLUMN_AVAILABILITY_MESSAGES,
                availabilityMessagesArray)

            return availabilityMessagesJsonObject.toString()
        }
    }
}
