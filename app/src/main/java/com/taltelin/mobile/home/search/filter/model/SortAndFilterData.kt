package com.taltelin.mobile.home.search.filter.model

import android.os.Parcelable
import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.commons.service.Brand
import com.taltelin.mobile.commons.service.Nutrition
import com.taltelin.mobile.home.search.FilterDataResult
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.util.hasSameElementsAs
import kotlinx.android.parcel.Parcelize

/**
 * The Transfer object for sorting & filtering.
 */
@Parcelize
data class SortAndFilterData(
    val searchTerm: String = "",
    var departments: List<ItemHierarchy> = listOf(),
    var brands: List<Brand> = listOf(),
    var nutritions: List<Nutrition> = listOf(),
    var sortItem: SortItem = SortItem.relevance
) : Parcelable {
    /**
     * Builds the selected filter categories together with the titles of their filter pages.
     * Returns null when the first category is the all-departments entry.
     */
    fun toFilterDataResult(): FilterDataResult? {
        val categories: MutableList<String> = mutableListOf()
        val titles: MutableList<String> = mutableListOf()

        if (departments.isNotEmpty()) {
            titles.add(FILTER_OPTIONS_DEPARTMENT)
            // Departments without a display name are dropped, so there may be fewer categories
            // than selected departments. Titles get one entry per non-empty group, so two
            // departments and three brands give two titles and five categories.
            categories.addAll(
                departments.mapNotNull { department -> department.displayName }
            )
        }
        if (brands.isNotEmpty()) {
            titles.add(FILTER_OPTIONS_BRAND)
            categories.addAll(brands.map { brand -> brand.facetName })
        }
        if (nutritions.isNotEmpty()) {
            titles.add(FILTER_OPTIONS_NUTRITION)
            categories.addAll(nutritions.map { nutrition -> nutrition.facetName })
        }

        // Don't send all departments filter as a category
        if (!((categories.firstOrNull() == FILTER_OPTIONS_DEPARTMENT_DISPLAY_NAME) ||
                (categories.firstOrNull() == ALL_DEPARTMENTS_DISPLAY_NAME))
        ) {
            // Only the first category is tested. It is a department name when any department is
            // selected, and otherwise a brand or nutrition name. With nothing selected both lists
            // are empty and a result is still returned, not null.
            return FilterDataResult(
                categories,
                titles
            )
        }

        return null
    }

    fun toSearchFilter(shouldIncludeFacets: Boolean = false) =
        SearchFilter.getDefault().apply {
            this.shouldIncludeFacets = shouldIncludeFacets
            // Copies are handed over, so changes to the filter's lists leave this object's lists
            // untouched. Departments are not transferred.
            this.brands = this@SortAndFilterData.brands.toMutableList()
            this.nutritions = this@SortAndFilterData.nutritions.toMutableList()
        }

    /**
     * Returns the display name of the last selected department, or the all-departments name
     */
    fun getDepartmentFilterText(): String {
        return departments.lastOrNull()?.displayName ?: ALL_DEPARTMENTS_DISPLAY_NAME
    }

    /**
     * Returns the names of the selected brands
     */
    fun getBrandNames() = brands.map { it.name }

    /**
     * Returns the names of the selected nutritions
     */
    fun getNutritionNames() = nutritions.map { it.name }

    /**
     * Used to determine the number of filters currently applied
     */
    val filterCount: Int get() {
        // Any number of selected departments counts as a single filter. For example, three
        // departments, two brands and one nutrition give 1 + 2 + 1 = 4.
        var filterCount = departments.size.coerceAtMost(1)
        filterCount += brands.size
        filterCount += nutritions.size
        return filterCount
    }

    /**
     * Did the user choose the default selection
     */
    fun isDefaultFilterSelection(): Boolean {
        return !isFiltered && sortItem.id == SortItem.relevance.id
    }

    /**
     * True when any brand or nutrition is selected or the department selection is not the default
     */
    val isFiltered: Boolean get() {
        return brands.isNotEmpty() || nutritions.isNotEmpty() || !isDefaultDepartmentSelection()
    }

    /**
     * The department list is in its default setting when it is empty or
     * its first entry has no tax number.
     */
    private fun isDefaultDepartmentSelection(): Boolean {
        // Only the first entry is inspected. A list whose first department has a tax number counts
        // as filtered, whatever follows it.
        return (departments.isEmpty()) || (departments[0].taxNumber == null)
    }

    /**
     * Returns true if the sort item, departments, brands and nutritions all match those of [other]
     */
    fun hasSameFiltersAs(other: SortAndFilterData): Boolean {
        // SortItem does not override equals, so items are compared by id; a parcelled copy is a
        // different instance.
        val sortMatches = sortItem.id == other.sortItem.id
        val departmentsMatch = hasSameDepartmentsAs(other.departments)
        val brandsMatch = hasSameBrandsAs(other.brands)
        val nutritionsMatch = nutritions.hasSameElementsAs(other.nutritions)

        return sortMatches && departmentsMatch && brandsMatch && nutritionsMatch
    }

    /**
     * Returns true if the selected departments have the same elements as [departments]
     */
    fun hasSameDepartmentsAs(departments: List<ItemHierarchy>) = this.departments.hasSameElementsAs(departments)

    /**
     * Returns true if the selected brands have the same elements as [brands]
     */
    fun hasSameBrandsAs(brands: List<Brand>) = this.brands.hasSameElementsAs(brands)

    /**
     * Returns true if the selected nutritions have the same elements as [nutritions]
     */
    fun hasSameNutritionsAs(nutritions: List<Nutrition>) = this.nutritions.hasSameElementsAs(nutritions)

    companion object {
        const val FILTER_OPTIONS_DEPARTMENT = "Department"
        const val FILTER_OPTIONS_BRAND = "Brands"
        const val FILTER_OPTIONS_NUTRITION = "Nutrition"
        const val FILTER_OPTIONS_DEPARTMENT_DISPLAY_NAME = "DEPARTMENT"
        const val ALL_DEPARTMENTS_DISPLAY_NAME = "All"
    }
}
