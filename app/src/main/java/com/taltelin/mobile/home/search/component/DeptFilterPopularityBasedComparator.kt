/*
 * Orders department filter entries by a fixed ranking of department id strings when a list of
 * ExpandableItem wrappers is sorted. Each compare call looks up both ids in the lazily built
 * ranking list. Ranked entries sort by rank and come before unranked ones, and unranked entries
 * sort by name. The ranking list, not the order in which the constants are declared, sets the
 * order.
 */
package com.taltelin.mobile.home.search.component

import com.taltelin.mobile.home.search.filter.adapter.department.DepartmentFilterData
import com.taltelin.mobile.home.search.filter.model.ExpandableItem
import java.util.Comparator

/**
 * A comparator class
 * which is used to arrange given list of
 * [ExpandableItem] [DepartmentFilterData] items,
 * based on the pre-determined popularity order.
 * Departments not in the order are placed last, sorted by name.
 * Order decided is:
 * 06 - FRESH_FRUITS_AND_VEGETABLES
 * 01 - PANTRY
 * 19 - FROZEN_FOODS
 * 05 - MEAT_AND_SEAFOOD
 * 26 - CLEANING_AND_HOUSEHOLD_ESSENTIALS
 * 02 - DAIRY_AND_EGGS
 * 13 - DELI
 * 14 - BAKERY
 * 18 - NATURAL_AND_ORGANIC
 * 04 - BEVERAGES
 * 22 - HEALTH_AND_WELLNESS
 * 15 - HOUSEWARES_AND_ELECTRONICS
 * 08 - BEER_WINE_AND_LIQUOR
 * 21 - PERSONAL_CARE
 * 03 - BREAKFAST
 * 20 - BEAUTY
 * 24 - GARDEN_PATIO_AND_GRILLS
 * 23 - CANDY
 * 25 - TOYS_AND_GAMES
 * 10 - BABY
 * 27 - PET
 * 09 - FLORAL
 * 16 - APPAREL_AND_ACCESSORIES
 */
class DeptFilterPopularityBasedComparator : Comparator<ExpandableItem<DepartmentFilterData>> {
    override fun compare(
        o1: ExpandableItem<DepartmentFilterData>,
        o2: ExpandableItem<DepartmentFilterData>
    ): Int {
        // indexOf matches ids by string equality, so an id must equal the two-character form
        // exactly; "6" would not match "06" and counts as unranked.
        val o1Index = DEPARTMENT_FILTER_ORDER.indexOf(o1.data.id)
        val o2Index = DEPARTMENT_FILTER_ORDER.indexOf(o2.data.id)
        // A ranked first item against an unranked second one reaches the final branch, which
        // returns -1 to keep ranked departments ahead.
        return when {
            // The rank difference gives the order; "06" (rank 0) against "01" (rank 1) yields -1,
            // so that department sorts first.
            o1Index != -1 && o2Index != -1 -> o1Index - o2Index
            // An unranked first item returns 1 to go after a ranked one; otherwise names are
            // compared with String.compareTo, which is case-sensitive, and equal names return 0.
            o1Index == -1 -> if (o2Index != -1) 1 else o1.data.name.compareTo(o2.data.name)
            else -> -1
        }
    }

    companion object {
        /**
         * Built on first use and shared by every comparator instance; its 23 ids give ranks 0 to
         * 22.
         */
        private val DEPARTMENT_FILTER_ORDER by lazy { listOf(
            FRESH_FRUITS_AND_VEGETABLES,
            PANTRY,
            FROZEN_FOODS,
            MEAT_AND_SEAFOOD,
            CLEANING_AND_HOUSEHOLD_ESSENTIALS,
            DAIRY_AND_EGGS,
            DELI,
            BAKERY,
            NATURAL_AND_ORGANIC,
            BEVERAGES,
            HEALTH_AND_WELLNESS,
            HOUSEWARES_AND_ELECTRONICS,
            BEER_WINE_AND_LIQUOR,
            PERSONAL_CARE,
            BREAKFAST,
            BEAUTY,
            GARDEN_PATIO_AND_GRILLS,
            CANDY,
            TOYS_AND_GAMES,
            BABY,
            PET,
            FLORAL,
            APPAREL_AND_ACCESSORIES,
        ) }

        private const val FRESH_FRUITS_AND_VEGETABLES: String = "06"
        private const val BEAUTY: String = "20"
        private const val BABY: String = "10"
        private const val BEER_WINE_AND_LIQUOR: String = "08"
        private const val PERSONAL_CARE: String = "21"
        private const val PET: String = "27"
        private const val NATURAL_AND_ORGANIC: String = "18"
        private const val FLORAL: String = "09"
        private const val PANTRY: String = "01"
        private const val FROZEN_FOODS: String = "19"
        private const val HEALTH_AND_WELLNESS: String = "22"
        private const val HOUSEWARES_AND_ELECTRONICS: String = "15"
        private const val CANDY: String = "23"
        private const val APPAREL_AND_ACCESSORIES: String = "16"
        private const val TOYS_AND_GAMES: String = "25"
        private const val BEVERAGES: String = "04"
        private const val DAIRY_AND_EGGS: String = "02"
        private const val GARDEN_PATIO_AND_GRILLS: String = "24"
        private const val BREAKFAST: String = "03"
        private const val BAKERY: String = "14"
        private const val MEAT_AND_SEAFOOD: String = "05"
        private const val DELI: String = "13"
        private const val CLEANING_AND_HOUSEHOLD_ESSENTIALS: String = "26"
    }
}
