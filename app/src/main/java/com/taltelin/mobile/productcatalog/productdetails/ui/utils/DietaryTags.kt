package com.taltelin.mobile.productcatalog.productdetails.ui.utils

import com.taltelin.mobile.R

/**
 * All dietary tags that exist for a product
 * @param value - the product API unique identifier
 * @param iconImage - a reference to the tag icon to be populated
 * @param tagName - the string title for the dietary tag
 */
enum class DietaryTags(val value: String, val iconImage: Int, val tagName: String) {
    GLUTEN_FREE("glutenFree", R.drawable.kds_icons_gluten_free, "Gluten Free"),
    FAT_FREE("fatFree", R.drawable.kds_icons_fat_free, "Fat Free"),
    KOSHER("kosher", R.drawable.kds_icons_kosher, "Kosher"),
    LOW_FAT("lowFat", R.drawable.kds_icons_low_fat, "Low Fat"),
    NON_GMO("nonGmo", R.drawable.kds_icons_non_gmo, "Non-GMO"),
    VEGAN("vegan", R.drawable.kds_icons_vegan, "Vegan"),
    ORGANIC("organic", R.drawable.kds_icons_organic, "Organic"),
    LIVE_NATURALLY("liveNaturally", R.drawable.kds_icons_natural, "Live Naturally"),
    /**
     * Fallback entry; its name is a single space, not an empty string.
     */
    DEFAULT("default", R.drawable.kds_icons_image_missing, " ");

    companion object {
        /**
         * Built once, keyed by the exact value string, so lookup is case-sensitive: "GlutenFree"
         * finds nothing.
         */
        private val tagValues = values().associateBy(DietaryTags::value)
        /**
         * Returns null for a null or unknown value; callers choose their own fallback.
         */
        fun fromValue(value: String?) = tagValues[value]
    }
}
