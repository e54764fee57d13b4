/*
 * Extension helpers for search: mapping a search type to an add-to-regulars analytics type,
 * turning departments into a three-level expandable tree, building filter analytics results from
 * FilterData, choosing a tagging endpoint per environment, and small list and LiveData utilities.
 * Most are pure transforms. removeFilterFacet and clearAndAdd change the list they are called on,
 * and observeForChange keeps the last forwarded value inside its observer.
 */
package com.taltelin.mobile.home.search.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToRegularsSearchType
import com.taltelin.mobile.commons.service.Department
import com.taltelin.mobile.commons.service.FilterFacet
import com.taltelin.mobile.home.search.FilterDataResult
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.filter.adapter.department.DepartmentFilterData
import com.taltelin.mobile.home.search.filter.model.CategoryLevel
import com.taltelin.mobile.home.search.filter.model.ExpandableItem
import com.taltelin.mobile.search.FilterData
import com.taltelin.mobile.util.app.ApplicationEnvironment

/**
 * Maps the [SearchType] to an [AddToRegularsSearchType]
 *
 * @param searchTerm the search term that applies to [AddToRegularsSearchType]
 * @param productSearchId the product search id that applies to [AddToRegularsSearchType]
 * @param itemIndex the product search result index [AddToRegularsSearchType]
 */
fun SearchType.getAddToRegularsSearchType(
    searchTerm: String?,
    productSearchId: String?,
    itemIndex: Int
): AddToRegularsSearchType {
    // A null term or id becomes an empty string, so every result type gets non-null values.
    val term = searchTerm ?: ""
    val psId = productSearchId ?: ""
    // The when has no else branch and is exhaustive over SearchType, so any new enum value must be
    // mapped here before the code compiles.
    return when (this) {
        SearchType.DEEP_SEARCH,
        SearchType.CATEGORY_SEARCH,
        SearchType.FILTER_SEARCH,
        SearchType.COUPON_SEARCH -> AddToRegularsSearchType.Natural(
            searchTerm = term,
            productSearchId = psId,
            itemIndex = itemIndex
        )
        SearchType.PREVIOUS_SEARCH -> AddToRegularsSearchType.Historical(
            searchTerm = term,
            productSearchId = psId,
            itemIndex = itemIndex
        )
        SearchType.ESPOT_SEARCH -> AddToRegularsSearchType.MktgAttribute(
            searchTerm = term,
            productSearchId = psId,
            itemIndex = itemIndex
        )
        // Predictive drops the product search id, and Scan keeps only the index.
        SearchType.PREDICTIVE_SEARCH -> AddToRegularsSearchType.Predictive(
            searchTerm = term,
            itemIndex = itemIndex
        )
        SearchType.SCAN_SEARCH -> AddToRegularsSearchType.Scan(
            itemIndex = itemIndex
        )
    }
}

fun String.removeCommas(): String {
    return this.replace(",", "")
}

fun List<Department>.toExpandableItems(): List<ExpandableItem<DepartmentFilterData>> {
    return this.map {
        // Departments become DEPARTMENT-level items, their subCategories become CATEGORY-level
        // items, and those categories' subCommodities become SUB_CATEGORY leaves. A null child
        // list gives null subItems rather than an empty list.
        ExpandableItem(
            data = DepartmentFilterData(it),
            level = CategoryLevel.DEPARTMENT.id,
            subItems = it.subCategories?.map { category ->
            ExpandableItem(data = DepartmentFilterData(category),
                level = CategoryLevel.CATEGORY.id,
                subItems = category.subCommodities?.map { subCommodity ->
                    ExpandableItem(data = DepartmentFilterData(subCommodity),
                        level = CategoryLevel.SUB_CATEGORY.id,
                        subItems = null)
                })
        }
        )
    }
}

fun FilterData.getFilterDataResult(): FilterDataResult? {
    val categories = mutableListOf<String>()
    val productFacets = mutableListOf<String>()

    // productFacets gets one name per facet present, while categories gets every chosen value, so
    // the two lists can differ in length.
    itemHierarchy?.let {

        productFacets.add("Department")
        val categoriesForProductFilter =  it.mapNotNull { itemHierarchy -> itemHierarchy.displayName }
        categories.addAll(categoriesForProductFilter)
    }

    searchFilter?.takeIf { it.hasBrands() }
        ?.let {

        productFacets.add("Brands")
        val categoriesForBrand =  it.brands.map { brand -> brand.facetName }
        categories.addAll(categoriesForBrand)

    }

    searchFilter?.takeIf { it.hasNutritions() }
        ?.let {

        productFacets.add("Nutrition")
        val categoriesForNutrition =  it.nutritions.map { nutrition -> nutrition.facetName }
        categories.addAll(categoriesForNutrition)

    }

    // The check looks only at the first choice. With a hierarchy that is its first display name,
    // and without one it is the first brand facet name.
    if (categories.firstOrNull() == "DEPARTMENT" || categories.firstOrNull() == "All") {
        return null
    }

    return FilterDataResult(
        filterChoices = categories.toList(),
        filterOptions = productFacets.toList()
    )
}

fun ApplicationEnvironment.getEmpathyTaggingUrl() : String {
    // The environment name must match exactly, and any name other than Stage or Production gets
    // the test endpoint.
    return when(this.name) {
        "Stage" -> "https://tagging-api.stage.internal.example/track/store/"
        "Production" -> "https://tagging-api.prod.internal.example/track/store/"
        else -> "https://tagging-api.test.internal.example/track/store/"
    }
}

fun <T> List<T>.hasSameElementsAs(other: List<T>): Boolean {
    // Compares element counts, so order is ignored but duplicates matter: [a, a, b] against [a, b,
    // b] is false.
    return this.size == other.size && this.groupingBy { it }.eachCount() == other.groupingBy { it }.eachCount()
}

fun <T : FilterFacet> MutableList<T>.removeFilterFacet(item: T) {
    // Removes by facetName rather than by equality, so every entry sharing the name is removed.
    this.removeAll { it.facetName == item.facetName }
}

fun <T> MutableList<T>.clearAndAdd(newElements: List<T>) {
    this.clear()
    this.addAll(newElements)
}

fun <T> LiveData<T>.observeForChange(owner: LifecycleOwner, observer: Observer<T>) {
    // Starts with the current value, so LiveData's initial delivery of that value to a new
    // observer is not forwarded.
    var previousValue: T? = value

    observe(owner, object : Observer<T> {
        override fun onChanged(it: T) {

            // Compares with equals, so setting an equal value again is dropped and only a value
            // different from the last forwarded one reaches the observer.
            if (previousValue != it) {
                previousValue = it
                observer.onChanged(it)
            }
        }
    })
}
