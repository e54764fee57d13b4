package com.taltelin.mobile.commons.domains

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

/*
 * Model object for seller information.
 *
 * @property id The unique identifier of a seller.
 * @property name The seller name.
 */
@Parcelize
data class SellerInfo(

    @Expose
    val id: String,
    @Expose
    val name: String,
    @Expose
    val offerId: String? = null
) : Parcelable {

    // Function to convert SellerInfo to JsonObject
    fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            put(SELLER_ID_JSON_KEY, id)
            put(SELLER_NAME_JSON_KEY, name)
            // JSONObject.put with a null value removes the key, so a null offerId is left out of
            // the output rather than written as null.
            put(OFFER_ID_JSON_KEY, offerId)
        }
    }

    companion object {

        private const val SELLER_ID_JSON_KEY = "sellerId"
        private const val SELLER_NAME_JSON_KEY = "sellerName"
        private const val OFFER_ID_JSON_KEY = "offerId"
        // Function to create SellerInfo from JSONObject
        @JvmStatic
        fun fromJson(jsonObject: JSONObject?): SellerInfo? {
            // A null input gives null; otherwise a SellerInfo is always built, even if every key
            // is absent.
            return jsonObject?.let {
                val id = it.optString(SELLER_ID_JSON_KEY).toString()
                val name = it.optString(SELLER_NAME_JSON_KEY).toString()
                // A missing or null offerId key gives a null offerId
                // after parsing.
                val offerId = if (it.isNull(OFFER_ID_JSON_KEY)) null else it.optString(OFFER_ID_JSON_KEY)
                SellerInfo(id, name, offerId)
            }
        }
    }
}
