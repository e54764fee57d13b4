/*
 * Reads and writes coupon screen state through the app's preferences manager: filter selections,
 * sort choices, pickup and delivery toggles, a refresh-failure flag and cache metadata. Each
 * property goes straight to its own key on every get and set, with no in-memory copy, so separate
 * instances see the same values. Filter categories are stored as JSON and only read here, because
 * this class offers no setter for them. The All Coupons and My Coupons screens each get their own
 * key for filters, sort and toggle.
 */
package com.taltelin.mobile.coupon.common.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltelin.mobile.context.TaltelinPreferencesManager
import java.lang.reflect.Type
import javax.inject.Inject

class CouponPreferences @Inject constructor(
    private val preferencesManager: TaltelinPreferencesManager,
    private val gson: Gson
) {
    /**
     * Defaults to false when nothing has been stored.
     */
    var filterAndSortOpenedFromMyCoupons: Boolean
        get() = preferencesManager.getBoolean(PREFERENCE_IS_FROM_MY_COUPONS, false)
        set(value) = preferencesManager.setBoolean(PREFERENCE_IS_FROM_MY_COUPONS, value)

    /**
     * A missing key reads as "", which getCategoryJson turns into an empty list.
     */
    val allCouponsFilterCategories: List<List<String>>
        get() {
            val pref = preferencesManager.getString(PREFERENCE_COUPON_SELECTED_FILTERS, "")
            return getCategoryJson(pref)
        }

    val myCouponsFilterCategories: List<List<String>>
        get() {
            val pref = preferencesManager.getString(PREFERENCE_MY_COUPON_SELECTED_FILTERS, "")
            return getCategoryJson(pref)
        }

    /**
     * Gson parses the stored JSON object into a map of string lists, and only the values are kept,
     * in map iteration order. For example, {"a":["x","y"],"b":["z"]} gives [["x","y"],["z"]].
     * Empty input makes Gson return null, so the result is an empty list, while malformed JSON
     * makes Gson throw JsonSyntaxException.
     */
    private fun getCategoryJson(pref: String): List<List<String>> {
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds
        // string lists rather than raw collections.
        val type: Type = object : TypeToken<Map<String, ArrayList<String>>>() {}.type
        return gson.fromJson<Map<String, ArrayList<String>>>(
            pref,
            type
        )?.map {
            it.value
        }.orEmpty()
    }

    /**
     * Defaults to 0 when no sort has been stored. The All Coupons and My Coupons screens use
     * separate keys.
     */
    var allCouponsSortPreference: Int
        get() = preferencesManager.getInteger(PREFERENCE_COUPON_SORT, 0)
        set(value) = preferencesManager.setInteger(PREFERENCE_COUPON_SORT, value)

    var myCouponsSortPreference: Int
        get() = preferencesManager.getInteger(PREFERENCE_MY_COUPON_SORT, 0)
        set(value) = preferencesManager.setInteger(PREFERENCE_MY_COUPON_SORT, value)

    /**
     * Defaults to true, unlike the other flags here. My Coupons has its own key below.
     */
    var allCouponsPickupAndDeliveryToggle: Boolean
        get() = preferencesManager.getBoolean(PREFERENCE_COUPON_CLICKLIST_FILTER_TOGGLE, true)
        set(value) = preferencesManager.setBoolean(PREFERENCE_COUPON_CLICKLIST_FILTER_TOGGLE, value)

    var myCouponsPickupAndDeliveryToggle: Boolean
        get() = preferencesManager.getBoolean(PREFERENCE_COUPON_CLICKLIST_FILTER_TOGGLE_FOR_MY_COUPONS, true)
        set(value) = preferencesManager.setBoolean(PREFERENCE_COUPON_CLICKLIST_FILTER_TOGGLE_FOR_MY_COUPONS, value)

    /**
     * No default is passed here, so the manager's own default applies, and the stored key name
     * differs from the property name.
     */
    var lastCouponRefreshFailed: Boolean
        get() = preferencesManager.getBoolean(PREF_LAST_COUPON_REFRESH_FAILED)
        set(value) = preferencesManager.setBoolean(PREF_LAST_COUPON_REFRESH_FAILED, value)

    var couponCacheTimestamp: Long
        get() = preferencesManager.getLong(PREF_COUPON_CACHE_TIMESTAMP)
        set(value) = preferencesManager.setLong(PREF_COUPON_CACHE_TIMESTAMP, value)

    /**
     * A blank or missing stored value reads back as null, while the setter passes null straight to
     * the manager.
     */
    var couponCacheLoyaltyCardNumber: String?
        get() = preferencesManager.getString(PREF_COUPON_CACHE_LOYALTY_CARD).ifBlank { null }
        set(value) = preferencesManager.setString(PREF_COUPON_CACHE_LOYALTY_CARD, value)

    var couponCacheLocationId: String?
        get() = preferencesManager.getString(PREF_COUPON_CACHE_LOCATION_ID).ifBlank { null }
        set(value) = preferencesManager.setString(PREF_COUPON_CACHE_LOCATION_ID, value)

    /**
     * These strings are the persisted keys, so renaming one makes previously saved values
     * unreadable.
     */
    companion object {
        private const val PREF_COUPON_CACHE_LOYALTY_CARD = "PREF_COUPON_CACHE_LOYALTY_CARD"
        private const val PREF_COUPON_CACHE_LOCATION_ID = "PREF_COUPON_CACHE_LOCATION_ID"
        private const val PREF_COUPON_CACHE_TIMESTAMP = "PREF_COUPON_CACHE_TIMESTAMP"
        private const val PREF_LAST_COUPON_REFRESH_FAILED = "COUPON_ERROR"
        private const val PREFERENCE_COUPON_CLICKLIST_FILTER_TOGGLE = "couponClickListFilterToggle"
        private const val PREFERENCE_COUPON_CLICKLIST_FILTER_TOGGLE_FOR_MY_COUPONS = "couponClickListFilterToggleForMyCoupons"
        private const val PREFERENCE_COUPON_FILTER = "couponFilter"
        private const val PREFERENCE_COUPON_FILTER_BY_ALL = "couponFilterByAllCats"
        private const val PREFERENCE_COUPON_FILTER_DELIMETER = ";"
        private const val PREFERENCE_COUPON_SELECTED_FILTERS = "couponSelectedFilters"
        private const val PREFERENCE_COUPON_SORT = "couponSort"
        private const val PREFERENCE_MY_COUPON_SELECTED_FILTERS = "myCouponSelectedFilters"
        private const val PREFERENCE_MY_COUPON_SORT = "myCouponSort"
        private const val PREFERENCE_IS_FROM_MY_COUPONS = "isFromMyCoupons"
    }
}
