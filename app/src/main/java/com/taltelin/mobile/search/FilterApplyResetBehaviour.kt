/*
 * Keeps a snapshot of the applied filters: department tax numbers, brand and nutrition names, and
 * the sort id. As the user edits filters, it reports two flags through applyResetStateCallback:
 * the first says whether any filter is in effect, and the second whether the current selection
 * differs from the snapshot. Each per-part method compares one kind of filter, while
 * onCurrentFilterDataApplied compares the whole FilterData via isSame. Values are compared as sets
 * of names or tax numbers. setAppliedFilterDataData must be called again after a new apply so that
 * later comparisons use the new baseline.
 */
package com.taltelin.mobile.search

import com.taltelin.mobile.commons.service.Brand
import com.taltelin.mobile.commons.service.Nutrition
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.filter.model.SortItem

import java.util.ArrayList
import java.util.HashSet

/**
 * The responsibility of this class is to manage and check whether the filter data is apply-able/reset-able
 */
class FilterApplyResetBehaviour(
    appliedFilterData: FilterData?,
    private val applyResetStateCallback: (Boolean, Boolean) -> Unit,
) {

    /**
     * The snapshot lists are cleared and refilled only by setAppliedFilterDataData, and are only
     * read elsewhere.
     */
    private val itemHierarchyList: ArrayList<ItemHierarchy> = ArrayList()
    private val nutritionList: ArrayList<Nutrition> = ArrayList()
    private val brandList: ArrayList<Brand> = ArrayList()
    /**
     * Null when no FilterData was given; then isSame matches only a null current sort id.
     */
    private var sortItemId: Int? = null

    init {
        setAppliedFilterDataData(appliedFilterData)
    }

    /**
     * Copies the elements into the snapshot lists, so later changes to the FilterData's own lists
     * leave the baseline alone. A null FilterData or null sublists leave empty lists and a null
     * sort id.
     */
    fun setAppliedFilterDataData(appliedFilterData: FilterData?) {
        itemHierarchyList.clear()
        nutritionList.clear()
        brandList.clear()

        appliedFilterData?.searchFilter?.nutritions?.let {
            nutritionList.addAll(it)
        }

        appliedFilterData?.searchFilter?.brands?.let {
            brandList.addAll(it)
        }

        appliedFilterData?.itemHierarchy?.let {
            itemHierarchyList.addAll(it)
        }

        sortItemId = appliedFilterData?.sortItem?.id
    }

    fun onCurrentFilterDataApplied(filterData: FilterData?) {
        // A null filterData is reported as unchanged.
        val isChanged =
            filterData?.let {
                isSame(it).not()
            } ?: false
        // For a null or default filter, the result depends on the stored sort, not the current
        // one: a stored relevance sort gives false, and any other stored id gives true.
        val isApplied =
            if (filterData == null || filterData.isDefaultFilter) {
                sortItemId != SortItem.relevance.id
            } else {
                true
            }
        applyResetStateCallback.invoke(isApplied, isChanged)
    }

    fun onCurrentNutritionsApplied(appliedNutritions: List<Nutrition>?) {
        val sourceNutritionList = stringListFromNutritionList(nutritionList)
        val currentNutritionsList = stringListFromNutritionList(appliedNutritions)
        val isNotSame = !areSameList(sourceNutritionList, currentNutritionsList)
        // True if the current selection has any nutrition or the snapshot had some. So clearing a
        // previously applied list still reports applied, which keeps reset available until a new
        // apply.
        val isApplied =
            if (appliedNutritions.isNullOrEmpty().not()) {
                true
            } else {
                nutritionList.isEmpty().not()
            }
        applyResetStateCallback.invoke(isApplied, isNotSame)
    }

    fun onCurrentBrandsApplied(appliedBrands: List<Brand>?) {
        val sourceBrandList = stringListFromBrandsList(brandList)
        val currentBrandsList = stringListFromBrandsList(appliedBrands)
        val isNotSame = !areSameList(sourceBrandList, currentBrandsList)
        val isApplied =
            if (appliedBrands.isNullOrEmpty().not()) {
                true
            } else {
                brandList.isEmpty().not()
            }
        applyResetStateCallback.invoke(isApplied, isNotSame)
    }

    fun onCurrentDepartmentsApplied(appliedDepartments: List<ItemHierarchy>?) {
        val sourceItemHierarchyList = stringListFromDepartmentsList(itemHierarchyList)
        val currentItemHierarchyList = stringListFromDepartmentsList(appliedDepartments)
        val isNotSame = !areSameList(sourceItemHierarchyList, currentItemHierarchyList)
        // Only the first item's taxNumber is checked: a list whose first entry has a null
        // taxNumber counts as no departments.
        val isApplied =
            if (appliedDepartments?.firstOrNull()?.taxNumber == null) {
                itemHierarchyList.firstOrNull()?.taxNumber != null
            } else {
                true
            }
        applyResetStateCallback.invoke(isApplied, isNotSame)
    }

    private fun stringListFromNutritionList(nutritionList: List<Nutrition>?): List<String>? {
        // Entries with a null name are dropped, so they never affect a comparison.
        return nutritionList?.mapNotNull { it.name }
    }

    private fun stringListFromBrandsList(brandList: List<Brand>?): List<String>? {
        return brandList?.mapNotNull { it.name }
    }

    private fun stringListFromDepartmentsList(departmentsList: List<ItemHierarchy>?): List<String>? {
        return departmentsList?.mapNotNull { it.taxNumber }
    }

    /**
     * Lists are compared as sets, so order and duplicates are ignored: [a, b, a] equals [b, a].
     * Null counts as an empty list, so null equals null and an empty list.
     */
    private fun areSameList(list1: List<String>?, list2: List<String>?): Boolean {
        return if (list1 != null && list2 != null) {
            HashSet(list1) == HashSet(list2)
        } else {
            list1.isNullOrEmpty() && list2.isNullOrEmpty()
        }
    }

    fun isSame(filterData: FilterData): Boolean {
        val searchFilter = filterData.searchFilter
        val sourceItemHierarchyList = stringListFromDepartmentsList(itemHierarchyList)
        val currentItemHierarchyList =
            stringListFromDepartmentsList(filterData.itemHierarchy)
        val areDepartmentsSame =
            areSameList(sourceItemHierarchyList, currentItemHierarchyList)

        val sourceBrandsList = stringListFromBrandsList(brandList)
        val currentBrandsList = stringListFromBrandsList(searchFilter?.brands)
        val areBrandsSame = areSameList(sourceBrandsList, currentBrandsList)

        val sourceNutritionList = stringListFromNutritionList(nutritionList)
        val currentNutritionsList = stringListFromNutritionList(searchFilter?.nutritions)
        val areNutritionsSame = areSameList(sourceNutritionList, currentNutritionsList)

        // True when the current sort id equals the stored one; for example, stored 3 and current 3
        // gives true.
        val isChanged = filterData.sortItem.id == sortItemId

        // All four parts must match, so a single differing part makes the result false.
        return areDepartmentsSame && areBrandsSame && areNutritionsSame && isChanged
    }
}
