package com.taltelin.mobile.search

import android.os.Parcelable
import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.commons.service.Brand
import com.taltelin.mobile.commons.service.Department
import com.taltelin.mobile.commons.service.Nutrition
import com.taltelin.mobile.commons.service.ProductJsonWrapper
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.filter.model.SortItem
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * The filters of a search: the facets the results offer ([metaData]) and the department,
 * brands, nutritions and sort chosen.
 */
@Parcelize
data class FilterData(
    val metaData: ProductJsonWrapper.MetaData?,
    val searchQuery: String,
    var itemHierarchy: List<ItemHierarchy>,
    var sortItem: SortItem,
    var searchFilter: SearchFilter
) : Parcelable {

    @IgnoredOnParcel
    val departments: List<Department>
        get() = metaData?.facets?.departments.orEmpty()

    @IgnoredOnParcel
    val brands: List<Brand>
        get() = metaData?.facets?.brands.orEmpty()

    @IgnoredOnParcel
    val nutritions: List<Nutrition>
        get() = metaData?.facets?.nutritions.orEmpty()

    /**
     * One for a chosen department, plus one for each brand and nutrition.
     */
    @IgnoredOnParcel
    val filterCount: Int
        get() = (if (hasDepartment()) 1 else 0) + searchFilter.brands.size + searchFilter.nutritions.size

    fun isFiltered(): Boolean = filterCount > 0

    /**
     * No department, brand or nutrition chosen; the sort does not count.
     */
    @IgnoredOnParcel
    val isDefaultFilter: Boolean
        get() = !isFiltered() && searchFilter.isDefault()

    private fun hasDepartment() = itemHierarchy.lastOrNull()?.taxNumber != null
}
