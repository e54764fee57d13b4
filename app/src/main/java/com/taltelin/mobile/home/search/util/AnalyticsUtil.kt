/*
 * Builds the string lists used as analytics filter fields from the selected item hierarchy and a
 * search filter. getFilterLevel and getFilterValue read the last hierarchy entry. Each list
 * builder starts with one of those, then appends entries in a fixed savings, brands, nutrition
 * order, so the options and choices lists line up by facet.
 */
package com.taltelin.mobile.home.search.util

import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import java.util.Locale

object AnalyticsUtil {

    private const val DEFAULT_DEPARTMENT_VALUE = "All Departments"
    private const val DEFAULT_DEPARTMENT_LEVEL = "Department"
    private const val BRAND_OPTION = "brands"
    private const val NUTRITION_OPTION = "nutrition"
    private const val SAVINGS_OPTION = "savings"
    private const val SAVINGS_MEGA_EVENT = "mega"
    /**
     * currentSelectedFilter - the current selected filter
     */
    @JvmStatic
    fun getFilterLevel(currentSelectedFilter: List<ItemHierarchy>?): String {
        // The deepest selection is the last entry, and a null or empty list falls back to the
        // default level.
        return currentSelectedFilter?.takeIf { it.isNotEmpty() }?.let { it[it.size - 1].level.toString() }
            ?: DEFAULT_DEPARTMENT_LEVEL
    }

    /**
     * @param currentSelectedFilter - current selected filter
     */
    @JvmStatic
    fun getFilterValue(currentSelectedFilter: List<ItemHierarchy>?): String {
        // Only the display name is lowercased, so the fallback for a null list, an empty list or a
        // null name keeps its capitals.
        return currentSelectedFilter?.lastOrNull()?.displayName?.lowercase(Locale.getDefault()) ?: DEFAULT_DEPARTMENT_VALUE
    }

    /**
     * Make the filter array
     *
     */
    @JvmStatic
    fun getFilterOptionsList(itemHierarchy: List<ItemHierarchy>?, searchFilter: SearchFilter?): List<String> {
        val list = ArrayList<String>()

        // This first entry is present even when searchFilter is null, so the list never comes back
        // empty.
        list.add(getFilterLevel(itemHierarchy).removeCommas())
        searchFilter?.apply {
            if (isOnlyMegaEventItems) {
                list.add(SAVINGS_OPTION)
            }
            if (hasBrands()) {
                list.add(BRAND_OPTION)
            }
            if (hasNutritions()) {
                list.add(NUTRITION_OPTION)
            }
        }
        return list
    }

    /**
     * Make the filter choices options
     *
     */
    @JvmStatic
    fun getFilterChoicesList(itemHierarchy: List<ItemHierarchy>?, searchFilter: SearchFilter?): List<String> {
        val list = ArrayList<String>()

        list.add(getFilterValue(itemHierarchy).removeCommas())
        searchFilter?.apply {
            if (isOnlyMegaEventItems) {
                list.add(SAVINGS_MEGA_EVENT)
            }
            if (hasBrands()) {
                // Unlike the options list, this adds one entry per selected brand, so two brands
                // give two choices against a single brands option.
                list.addAll(brands.map { it.name.removeCommas() })
            }
            if (hasNutritions()) {
                list.addAll(nutritions.map { it.name.removeCommas() })
            }
        }
        return list
    }
}
