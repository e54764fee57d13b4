/*
 * Holds the prices, quantity limits, inventory level and display text for one fulfillment
 * modality. Its getters put defaults in place of missing or non-positive values. Promo values are
 * chosen only while isPromoPriceAvailable holds, meaning a promo with a display price whose
 * expiration date, if any, has not passed; otherwise regular values are used. Equality and hashing
 * cover every constructor field using the raw values, not the defaulted ones. toJsonString and
 * fromJsonString carry the raw fields through org.json, so null fields are left out on write and
 * come back as null on read.
 */
package com.taltelin.mobile.commons.domains

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.modality.ModalityType

import java.util.Date

import kotlinx.android.parcel.Parcelize

import org.json.JSONObject

/**
 * Fulfillment details for a given upc.
 * type defines the modality being used
 * minOrderQty defaults to 1 when it is not greater than 0
 * maxOrderQty defaults to 999 when it is not greater than 0
 */
@Parcelize
data class FulfillmentDetail @JvmOverloads constructor(
    @Expose
    val type: ModalityType,
    @Expose
    val promo: Price?,
    @Expose
    val regular: Price?,
    @Expose
    @SerializedName("minOrderQty") private val rawMinOrderQty: Int,
    @Expose
    @SerializedName("maxOrderQty") private val rawMaxOrderQty: Int,
    @Expose
    @SerializedName("inventoryLevel") private val rawInventoryLevel: String? = null,
    @Expose
    private val groupMaxQtyLimitText: String? = null,
    @Expose
    @SerializedName("offerText") private val rawOfferText: String? = null,
    @Expose
    private val displayTemplate: String? = null,
    @Expose
    private val unavailableReasonMessage: String? = null,
    @Expose
    private val seller: SellerInfo? = null
) : Parcelable {

    fun isOfModality(modality: ModalityType) = type == modality
    val regularPrice get() = regular?.price ?: ZERO_PRICE
    /**
     * A null promo, or one without a display price, is never available, even if it carries a
     * numeric price.
     */
    fun isPromoPriceAvailable() = promo?.let {
        it.displayPrice != null && !hasPromoPriceExpired()
    } ?: false

    /**
     * A promo with no expiration date never expires. The date is compared with the current time on
     * every call, so the same object can switch from promo to regular pricing between calls.
     */
    private fun hasPromoPriceExpired() = promo?.let {
        if (it.expirationDate == null) {
            false
        } else {
            it.expirationDate.before(Date())
        }
    } ?: false

    /**
     * A promo display price of exactly "$0.00" is treated like a missing one and yields the "Price
     * may vary" text.
     */
    val promoDisplayPrice: String get() = promo
        ?.displayPrice
        ?.takeIf { it != "\$0.00" }
        ?: PRICE_MAY_VARY_TEXT

    /**
     * The server's display string wins. Without one, the numeric price is formatted to two
     * decimals (3.5 becomes "$3.50"), and a missing or 0.0 price gives "Price may vary". Unlike
     * the promo getter, a regular display string of "$0.00" is returned as is.
     */
    val regularDisplayPrice get() = regular
        ?.displayPrice
        ?: regular
            ?.price
            ?.takeIf { it != ZERO_PRICE }
            ?.let { String.format("$%.2f", it) }
            ?: PRICE_MAY_VARY_TEXT

    /**
     * Gives 0.0 whenever the promo is unavailable, even if the promo object holds a price.
     */
    val promoPriceValue: Double get() = if (isPromoPriceAvailable()) promo?.price ?: ZERO_PRICE else ZERO_PRICE

    fun getPromoUnitPrice(): Double = promo?.let {
        if (isPromoPriceAvailable()) it.unitPrice ?: ZERO_PRICE else ZERO_PRICE
    } ?: ZERO_PRICE

    fun getRegularUnitPrice(): Double = regular?.let {
        it.unitPrice ?: ZERO_PRICE
    } ?: ZERO_PRICE

    /**
     * The branch is chosen before the null fallback. If the promo is available but its price is
     * null, the result is 0.0, not the regular price.
     */
    val promoOrRegularPrice: Double get() = if (isPromoPriceAvailable()) {
        promo?.price
    } else {
        regular?.price
    } ?: ZERO_PRICE

    /**
     * Same order as promoOrRegularPrice: an available promo with a null unit price gives 0.0
     * rather than the regular unit price.
     */
    fun getPromoOrRegularUnitPrice(): Double = if (isPromoPriceAvailable()) {
        promo?.unitPrice
    } else {
        regular?.unitPrice
    } ?: ZERO_PRICE

    fun getPromoOrRegularDisplayPrice(): String {
        return if (isPromoPriceAvailable()) promoDisplayPrice else regularDisplayPrice
    }

    /**
     * Can return null, because the chosen Price's per-unit string is not backed by the other
     * Price's.
     */
    fun getPromoOrRegularPricePerUnitString(): String? = if (isPromoPriceAvailable()) {
        promoPricePerUnitString
    } else {
        regularPricePerUnitString
    }

    val promoPricePerUnitString get() = promo?.pricePerUnitString

    val regularPricePerUnitString get() = regular?.pricePerUnitString

    /**
     * Raw values of 0 or -3 become 1, while 5 stays 5. A raw 0 is also what a missing JSON field
     * produces.
     */
    val minOrderQty get() = rawMinOrderQty.takeIf { it > 0 } ?: 1
    /**
     * Any raw value not above 0 becomes 999.
     */
    val maxOrderQty get() = rawMaxOrderQty.takeIf { it > 0 } ?: 999

    /**
     * A missing inventory level reads as "HIGH".
     */
    val inventoryLevel get() = rawInventoryLevel ?: HIGH_INVENTORY_LEVEL

    val subcomLimitText get() = groupMaxQtyLimitText

    val offerText get() = rawOfferText

    val displayTemplateText get() = displayTemplate

    val unavailableReasonMessageText get() = unavailableReasonMessage

    val sellerInfo get() = seller

    /**
     * Compares raw fields. An object with rawMinOrderQty 0 is not equal to one with 1, although
     * both report minOrderQty 1. This keeps it consistent with hashCode.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other is FulfillmentDetail -> {
            type == other.type &&
                promo == other.promo &&
                regular == other.regular &&
                rawMinOrderQty == other.rawMinOrderQty &&
                rawMaxOrderQty == other.rawMaxOrderQty &&
                rawInventoryLevel == other.rawInventoryLevel &&
                groupMaxQtyLimitText == other.groupMaxQtyLimitText &&
                rawOfferText == other.rawOfferText &&
                displayTemplate == other.displayTemplate &&
                unavailableReasonMessage == other.unavailableReasonMessage &&
                seller == other.seller
        }
        else -> {
            false
        }
    }

    /**
     * Folds every field in the same order as equals, using the usual 31 multiplier and 0 for null
     * fields. Int overflow wraps without error.
     */
    override fun hashCode() = type.hashCode().times(31)
        .plus(promo?.hashCode() ?: 0)
        .times(31)
        .plus(regular?.hashCode() ?: 0)
        .times(31)
        .plus(rawMinOrderQty)
        .times(31)
        .plus(rawMaxOrderQty)
        .times(31)
        .plus(rawInventoryLevel?.hashCode() ?: 0)
        .times(31)
        .plus(groupMaxQtyLimitText?.hashCode() ?: 0)
        .times(31)
        .plus(rawOfferText?.hashCode() ?: 0)
        .times(31)
        .plus(displayTemplate?.hashCode() ?: 0)
        .times(31)
        .plus(unavailableReasonMessage?.hashCode() ?: 0)
        .times(31)
        .plus(seller?.hashCode() ?: 0)

    /**
     * Writes raw quantities, not defaulted ones, so the defaults are applied again after reading.
     * JSONObject.put with a null value drops the key, which is why absent keys are read back as
     * null.
     */
    fun toJsonString(): String? {
        val jsonObject = JSONObject().apply {
            // The modality is stored as its value string and turned back into a type by
            // ModalityType.byValue on read.
            put(TYPE_JSON_KEY, type.value)
            put(PROMO_PRICE_JSON_KEY, promo?.toJsonObject())
            put(REGULAR_PRICE_JSON_KEY, regular?.toJsonObject())
            put(MIN_ORDER_QTY_JSON_KEY, rawMinOrderQty)
            put(MAX_ORDER_QTY_JSON_KEY, rawMaxOrderQty)
            put(INVENTORY_LEVEL_JSON_KEY, rawInventoryLevel)
            put(GROUP_MAX_QTY_LIMIT_TEXT, groupMaxQtyLimitText)
            put(OFFER_TEXT, rawOfferText)
            put(DISPLAY_TEMPLATE, displayTemplate)
            put(UNAVAILABLE_REASON_TEXT, unavailableReasonMessage)
            put(SELLER_INFO_JSON_KEY, seller?.toJsonObject())
        }
        return jsonObject.toString()
    }

    companion object {
        private const val ZERO_PRICE = 0.0

        private const val PRICE_MAY_VARY_TEXT: String = "Price may vary"
        private const val HIGH_INVENTORY_LEVEL: String = "HIGH"

        private const val TYPE_JSON_KEY: String = "type"
        private const val PROMO_PRICE_JSON_KEY: String = "promo"
        private const val REGULAR_PRICE_JSON_KEY: String = "regular"
        private const val MIN_ORDER_QTY_JSON_KEY: String = "minOrderQty"
        private const val MAX_ORDER_QTY_JSON_KEY: String = "maxOrderQty"
        private const val INVENTORY_LEVEL_JSON_KEY: String = "inventoryLevel"

        private const val GROUP_MAX_QTY_LIMIT_TEXT: String = "groupMaxQtyLimitText"
        private const val OFFER_TEXT: String = "offerText"
        private const val DISPLAY_TEMPLATE: String = "displayTemplate"
        private const val UNAVAILABLE_REASON_TEXT: String = "unavailableReasonMessage"

        private const val SELLER_INFO_JSON_KEY: String = "sellerInfo"

        /**
         * Returns null for null or empty input. Malformed JSON, or JSON without a "type" key,
         * makes JSONObject or getString throw JSONException instead of returning null.
         */
        @JvmStatic
        fun fromJsonString(json: String?): FulfillmentDetail? {
            return json?.takeIf { it.isNotEmpty() }?.let {
                val jsonObject = JSONObject(json)
                val type = ModalityType.byValue(jsonObject.getString(TYPE_JSON_KEY))
                val regularJsonObject = jsonObject.optJSONObject(REGULAR_PRICE_JSON_KEY)
                val regularPrice = Price.fromJson(regularJsonObject)
                val promoJsonObject = jsonObject.optJSONObject(PROMO_PRICE_JSON_KEY)
                val promoPrice = Price.fromJson(promoJsonObject)
                // optInt returns 0 for a missing key, and the getters then map that to 1 and 999.
                val minOrderQty = jsonObject.optInt(MIN_ORDER_QTY_JSON_KEY)
                val maxOrderQty = jsonObject.optInt(MAX_ORDER_QTY_JSON_KEY)
                // optString with a null fallback returns null for an absent key, so fields omitted
                // on write come back as null. getInventoryLevel then returns HIGH.
                val inventoryLevel = jsonObject.optString(INVENTORY_LEVEL_JSON_KEY, null)
                val groupMaxQtyLimitText = jsonObject.optString(GROUP_MAX_QTY_LIMIT_TEXT, null)
                val offerText = jsonObject.optString(OFFER_TEXT, null)
                val displayTemplate = jsonObject.optString(DISPLAY_TEMPLATE, null)
                val unavailableReasonMessage = jsonObject.optString(UNAVAILABLE_REASON_TEXT, null)
                // Reads from the same "sellerInfo" key that toJsonString writes, so the seller
                // round-trips through this pair of methods.
                val sellerInfoJsonObject = jsonObject.optJSONObject(SELLER_INFO_JSON_KEY)
                val sellerInfo = SellerInfo.fromJson(sellerInfoJsonObject)
                FulfillmentDetail(
                    type,
                    promoPrice,
                    regularPrice,
                    minOrderQty,
                    maxOrderQty,
                    inventoryLevel,
                    groupMaxQtyLimitText,
                    offerText,
                    displayTemplate,
                    unavailableReasonMessage,
                    sellerInfo
                )
            }
        }
    }
}
