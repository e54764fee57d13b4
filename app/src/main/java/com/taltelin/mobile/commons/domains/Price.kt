/*
 * Holds an item's price values and converts them to and from an org.json JSONObject. toJsonObject
 * writes numeric prices through convertToInt and the expiration date as epoch milliseconds, using
 * -1 for none. fromJson reads the same companion keys back, passing integers through
 * convertToDouble, so renaming a key changes both directions.
 */
package com.taltelin.mobile.commons.domains

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.taltelin.mobile.util.convertToDouble
import com.taltelin.mobile.util.convertToInt
import java.util.Date
import kotlinx.android.parcel.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 *
 * Domain object representing a item price
 *
 * @property price : Price of an item
 * @property unitPrice : Unit price of an item
 * @property displayPrice : Display price of an item
 * @property pricePerUnitString : Price per unit of an item
 * @property expirationDate : Expiration date of an item
 *
 *
 */
@Parcelize
data class Price(
    @Expose val price: Double?,
    @Expose val unitPrice: Double?,
    @Expose val displayPrice: String?,
    @Expose val pricePerUnitString: String? = null,
    @Expose val expirationDate: Date? = null
) : Parcelable {

    @Throws(JSONException::class)
    fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            // JSONObject.put with a null value removes the key, so a null price or unitPrice is
            // left out of the output.
            put(PRICE_JSON_KEY, price?.convertToInt())
            put(UNIT_PRICE_JSON_KEY, unitPrice?.convertToInt())
            // A null date is written as -1, which fromJson maps back to null.
            put(EXPIRATION_DATE_JSON_KEY, expirationDate?.time ?: -1)
            put(DISPLAY_PRICE, displayPrice)
            put(PRICE_PER_UNIT_STRING, pricePerUnitString)
        }
    }

    companion object {
        private const val PRICE_JSON_KEY = "price"
        private const val UNIT_PRICE_JSON_KEY = "unitPrice"
        private const val DISPLAY_PRICE = "displayPrice"
        private const val PRICE_PER_UNIT_STRING = "pricePerUnitString"
        private const val EXPIRATION_DATE_JSON_KEY = "expirationDate"

        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): Price? {
            return jsonObject?.let {
                // optInt yields 0 for an absent key, so a price left out because it was null is
                // read back from 0 rather than as null.
                val price = it.optInt(PRICE_JSON_KEY).convertToDouble()
                val unitPrice = it.optInt(UNIT_PRICE_JSON_KEY).convertToDouble()
                val expirationDate = with(it.optLong(EXPIRATION_DATE_JSON_KEY)) {
                    // Only -1 means no date; an absent key reads as 0 through optLong and becomes
                    // Date(0).
                    when (this) {
                        -1L -> null
                        else -> Date(this)
                    }
                }
                val displayPrice = it.optString(DISPLAY_PRICE, null)
                val pricePerUnitString = it.optString(PRICE_PER_UNIT_STRING, null)
                Price(price, unitPrice, displayPrice, pricePerUnitString, expirationDate = expirationDate)
            }
        }
    }
}
