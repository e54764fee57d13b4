package com.taltelin.mobile.search.category.cache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltelin.mobile.cache.ServiceCacheValidation
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.search.category.model.SearchCategories
import javax.inject.Inject

/**
 * Manages cache for the search category feature
 */
class SearchCategoryCacheManager @Inject constructor(val taltelinContext: TaltelinContext) {
    private val preferenceManager: TaltelinPreferencesManager

    init {
        preferenceManager = taltelinContext.preferencesManager
    }

    /**
     * Check that the locally cached category timestamp has not expired and that either the locally stored
     * categories are not empty or a timestamp has been stored
     */
    fun isCacheValid(divisionStoreNumber: String): Boolean {
        val timeStamp = getCategoriesTimeStampFor(divisionStoreNumber)
        val storeCategories: SearchCategories = getCategoriesForStore(divisionStoreNumber)
        // Valid only while ServiceCacheValidation does not report the timestamp as expired, and
        // while either categories are stored or a timestamp exists. A timestamp of 0 means none
        // was stored.
        val isValid = !ServiceCacheValidation.isOneDayCacheInvalid(timeStamp) &&
                (!storeCategories.allCategories.isEmpty() || timeStamp != 0L)
        return isValid
    }

    /**
     * Clears the local cache (SharedPreferences)
     */
    fun clearCache() {
        // Each key holds one JSON map for every store, so this drops the cache of all stores at
        // once.
        preferenceManager.remove(PREFERENCE_SEARCH_CATEGORY)
        preferenceManager.remove(PREFERENCE_SEARCH_CATEGORY_TS)
    }

    /**
     * Clear the cache data with the expired last timestamp.
     */
    fun clearExpiredCache() {
        // Both maps are keyed by the same divisionStoreNumber.
        val categoriesTimestampMap = fetchCacheMapForGivenKey(
            HashMap<String, Long>(),
            PREFERENCE_SEARCH_CATEGORY_TS
        )

        val categoryObjectMap = fetchCacheMapForGivenKey(
            HashMap<String, SearchCategories>(),
            PREFERENCE_SEARCH_CATEGORY
        )

        // Expired keys are collected first and removed afterwards, so neither map changes while
        // its key set is iterated.
        val expiredHashKeySet = ArrayList<String>()
        // Only keys in the timestamp map are checked. A category entry with no timestamp entry is
        // never removed here.
        for (markedHashKey in categoriesTimestampMap.keys) {
            // isCacheValid reads and parses both preferences again for every key.
            if (!isCacheValid(markedHashKey)) {
                expiredHashKeySet.add(markedHashKey)
            }
        }
        for (expiredKey in expiredHashKeySet) {
            categoriesTimestampMap.remove(expiredKey)
            categoryObjectMap.remove(expiredKey)
        }
        // Both maps are written back even when nothing expired.
        preferenceManager.setString(PREFERENCE_SEARCH_CATEGORY, Gson().toJson(categoryObjectMap))
        preferenceManager.setString(PREFERENCE_SEARCH_CATEGORY_TS, Gson().toJson(categoriesTimestampMap))
    }

    /**
     * Reads the JSON stored under the given preference key, or returns the default value when nothing is stored
     */
    private inline fun <reified T> fetchCacheMapForGivenKey(defaultObjectValue: T, preferenceKey: String): T {
        val mapType = object : TypeToken<T>() {}.type
        val jsonStr = preferenceManager.getString(preferenceKey)
        // A missing or empty string returns the default and skips parsing.
        return if (jsonStr != null && jsonStr.length > 0) {
            // Unchecked cast. The stored JSON is assumed to match T.
            Gson().fromJson<Any>(jsonStr, mapType) as T
        } else {
            defaultObjectValue
        }
    }

    /**
     * Reads the timestamp value from cache.
     *
     * @param divisionStoreNumber which is a concatenated string of divisionNumber & storeNumber
     * @return the timestamp of the store
     */
    private fun getCategoriesTimeStampFor(divisionStoreNumber: String): Long {
        var timeStamps = java.util.HashMap<String, Long>()
        val mapType = object : TypeToken<java.util.HashMap<String, Long>>() {}.getType()
        val jsonString =
            preferenceManager.getString(PREFERENCE_SEARCH_CATEGORY_TS)
        if (jsonString != null && jsonString.length > 0) {
            timeStamps = Gson().fromJson<java.util.HashMap<String, Long>>(jsonString, mapType)
        }
        // A store with no entry yields 0, which isCacheValid treats as no stored timestamp.
        return if (timeStamps[divisionStoreNumber] != null) timeStamps[divisionStoreNumber]!! else 0
    }

    /**
     * Reads the search categories value from cache
     *
     * @param divisionStoreNumber which is a concatenated string of divisionNumber & storeNumber
     * @return the search categories of the store
     */
    fun getCategoriesForStore(divisionStoreNumber: String): SearchCategories {
        val defaultValue: SearchCategories = SearchCategories(
            ArrayList(),
            ArrayList()
        )
        var categories = java.util.HashMap<String, SearchCategories>()
        val mapType =
            object : TypeToken<java.util.HashMap<String, SearchCategories>>() {}.getType()
        val jsonResponse =
            preferenceManager.getString(PREFERENCE_SEARCH_CATEGORY)
        if (jsonResponse != null && jsonResponse.length > 0) {
            categories = Gson().fromJson<java.util.HashMap<String, SearchCategories>>(
                jsonResponse,
                mapType
            )
        }
        // A missing store yields empty category lists, not null.
        return if (categories[divisionStoreNumber] != null) {
            categories[divisionStoreNumber]!!
        } else {
            defaultValue
        }
    }

    /**
     * Add the search categories to cache
     *
     * @param divisionStoreNumber which is a concatenated string of divisionNumber & storeNumber
     * @param searchCategories
     */
    fun setCategoriesForStore(divisionStoreNumber: String, searchCategories: SearchCategories) {
        var categories = java.util.HashMap<String, SearchCategories>()
        val mapType =
            object : TypeToken<java.util.HashMap<String, SearchCategories>>() {}.getType()
        val jsonResponse =
            preferenceManager.getString(PREFERENCE_SEARCH_CATEGORY)
        if (jsonResponse != null && jsonResponse.length > 0) {
            categories = Gson().fromJson<java.util.HashMap<String, SearchCategories>>(
                jsonResponse,
                mapType
            )
        }
        // Read, modify, write. Entries of other stores are kept, and an existing entry for this
        // store is replaced.
        categories[divisionStoreNumber] = searchCategories
        val categoriesJson = Gson().toJson(categories)
        preferenceManager.setString(PREFERENCE_SEARCH_CATEGORY, categoriesJson)
    }

    /**
     * Set the store timeStamp with current time stamp
     *
     * @param divisionStoreNumber which is a concatenated string of divisionNumber & storeNumber
     */
    fun setTimeStamp(divisionStoreNumber: String) {
        var timeStamps = java.util.HashMap<String, Long>()
        val mapType = object : TypeToken<java.util.HashMap<String, Long>>() {}.getType()
        val jsonString =
            preferenceManager.getString(PREFERENCE_SEARCH_CATEGORY_TS)
        if (jsonString != null && jsonString.length > 0) {
            timeStamps = Gson().fromJson<java.util.HashMap<String, Long>>(jsonString, mapType)
        }
        // Wall-clock milliseconds. Changing the device clock moves the expiry.
        timeStamps[divisionStoreNumber] = System.currentTimeMillis()
        val timeStampJson = Gson().toJson(timeStamps)
        preferenceManager.setString(PREFERENCE_SEARCH_CATEGORY_TS, timeStampJson)
    }

    companion object {
        private const val PREFERENCE_SEARCH_CATEGORY_TS = "SearchCategoryFeatureTimestamp"
        const val PREFERENCE_SEARCH_CATEGORY = "SearchCategoryFeatureResponse"
    }
}
