/*
 * Builds the department filter list as a tree of up to three levels, orders the top rows by an
 * experiment variant, and can put an "All" row first. It restores an earlier choice by id and
 * expands the path to it. The chosen row is held in selectedExpandableItem and marked by the
 * data's selected flag. Tapping a row moves that mark and passes the root-to-row path to the
 * listener. Each row's level is its view type, which picks one of three layouts.
 */
package com.taltelin.mobile.home.search.filter.adapter.department

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.abacus.configuration.VariantName
import com.taltelin.mobile.commons.service.Department
import com.taltelin.mobile.home.search.component.DeptFilterPopularityBasedComparator
import com.taltelin.mobile.home.search.filter.adapter.ExpandableFilterHeaderAdapter
import com.taltelin.mobile.home.search.filter.adapter.ExpandableFilterItemAdapter
import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy
import com.taltelin.mobile.home.search.filter.model.CategoryLevel
import com.taltelin.mobile.home.search.filter.model.ExpandableItem
import com.taltelin.mobile.home.search.util.toExpandableItems

/**
 * Adapter for department recycler view in filter dialog.
 */
internal class DepartmentFilterItemAdapter(
    private val allDepartmentText: String,
    private val itemSelectionListener: DepartmentItemSelectionListener,
    private val isCategorySearch: Boolean = false,
    private val isBroaderCategorySearch: Boolean = false,
    private val sortAndFilterRevamp: Boolean = false,
    headerTitle: String = "",
    onSectionExpanded: (ExpandableFilterHeaderAdapter<ExpandableItem<DepartmentFilterData>>) -> Unit = {},
    onSectionCollapsed: () -> Unit = {},
) : ExpandableFilterItemAdapter<DepartmentFilterData>(sortAndFilterRevamp,headerTitle,onSectionExpanded,onSectionCollapsed) {
    // Holds a placeholder until setDepartmentData runs, so deselectOldSelectedItem always has an
    // item whose flag it can clear.
    private var selectedExpandableItem: ExpandableItem<DepartmentFilterData> = ExpandableItem(DepartmentFilterData())

    fun setDepartmentData(departments: List<Department>, selectedItemHierarchies: List<ItemHierarchy>, orderingVariant: VariantName = VariantName.A) {
        val items = departments.toExpandableItems().toMutableList()

        // Only the top-level list is reordered here; children keep the order they came in. Variant
        // B sorts names in descending order and breaks ties by ascending id. Variants outside A, B
        // and C leave the order as given.
        when(orderingVariant) {
            VariantName.A -> items.sortBy { it.data.getLowerCaseName() }
            VariantName.B -> items.sortWith(
                compareByDescending<ExpandableItem<DepartmentFilterData>> { it.data.getLowerCaseName() }
                    .thenBy { it.data.id }
            )
            VariantName.C -> items.sortWith(DeptFilterPopularityBasedComparator())
            else -> {}
        }

        // A narrow category search (isCategorySearch true, isBroaderCategorySearch false) gets no
        // "All" row; every other search does. The row's id is null, which matters in
        // findSelectedItem.
        if (!isCategorySearch || isBroaderCategorySearch) {
            items.add(
                0,
                ExpandableItem(
                    DepartmentFilterData(
                        null,
                        "All",
                        allDepartmentText,
                        0,
                        CategoryLevel.DEPARTMENT
                    ),
                    CategoryLevel.DEPARTMENT.id
                )
            )
        }
        expandableFiltersWithHeader.setFilters(items, sortAndFilterRevamp)
        // The deepest level is last, because addItemHierarchyFrom builds paths root first. With no
        // hierarchies this is null, and findSelectedItem then matches the "All" row, whose id is
        // also null.
        val selectedItemId = selectedItemHierarchies.lastOrNull()?.taxNumber

        val initialSelectedItem = findSelectedItem(selectedItemId, items)
        initialSelectedItem?.run {
            expandHierarchy(this)
        }
        // Falls back to the first row, which is "All" when that row was added. If departments is
        // empty and no "All" row was added, a placeholder item outside the list is used.
        selectedExpandableItem = initialSelectedItem ?: items.firstOrNull() ?: ExpandableItem(DepartmentFilterData())
        selectedExpandableItem.data.selected = true
        notifyDataSetChanged()
    }

    // Searches rows in list order, checking each top row, then its children, then their children,
    // up to three levels. The first id match wins, so a duplicate id lower in the list is never
    // reached.
    private fun findSelectedItem(selectedItemId: String?, items: MutableList<ExpandableItem<DepartmentFilterData>>) : ExpandableItem<DepartmentFilterData>? {
        for (expandableItem in items) {
            if (expandableItem.data.id == selectedItemId) {
                return expandableItem
            }
            expandableItem.subExpandableItems?.apply {
                for (item in this) {
                    if (item.data.id == selectedItemId) {
                        return item
                    } else {
                        item.subExpandableItems?.apply {
                            for (subItem in this) {
                                if (subItem.data.id == selectedItemId) {
                                    return subItem
                                }
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    // The level picks the layout. Department and category rows use the holder with an expand
    // arrow, while sub-category rows use the plain holder. Any other level throws.
    override fun getViewHolder(parent: ViewGroup, level: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (level) {
            CategoryLevel.DEPARTMENT.id -> {
                val view = inflater.inflate(R.layout.search_filter_category_item_dept_level, parent, false)
                DepartmentFilterViewHolderWithArrow(view, this::selectFilter, this::expandFilter)
            }
            CategoryLevel.CATEGORY.id -> {
                val view = inflater.inflate(R.layout.search_filter_category_item_category_level, parent, false)
                DepartmentFilterViewHolderWithArrow(view, this::selectFilter, this::expandFilter)
            }
            CategoryLevel.SUB_CATEGORY.id -> {
                val view = inflater.inflate(R.layout.search_filter_category_item_subcategory_level, parent, false)
                DepartmentFilterViewHolder(view, this::selectFilter, this::expandFilter)
            }
            else -> throw IllegalStateException("Invalid Item Hierarchy Level")
        }
    }

    // The old item has to be cleared before selectedExpandableItem is reassigned, or its row would
    // keep its selected mark.
    private fun selectFilter(item: ExpandableItem<DepartmentFilterData>) {
        deselectOldSelectedItem()
        item.data.selected = true
        selectedExpandableItem = item
        val itemHierarchies = mutableListOf<ItemHierarchy>()
        addItemHierarchyFrom(item, itemHierarchies)

        itemSelectionListener.onItemClick(itemHierarchies)
    }

    private fun deselectOldSelectedItem() {
        selectedExpandableItem.data.selected = false
        // The old item may sit inside a collapsed section and have no adapter position, so its row
        // is refreshed only when it is shown.
        if (expandableFiltersWithHeader.getPositionOf(selectedExpandableItem) != RecyclerView.NO_POSITION) {
            notifyItemChanged(expandableFiltersWithHeader.getPositionOf(selectedExpandableItem))
        }
    }

    // Each call puts its item at index 0 and then recurses into the parent. For example, tapping a
    // sub-category yields [department, category, sub-category].
    private fun addItemHierarchyFrom(
        item: ExpandableItem<DepartmentFilterData>,
        itemHierarchies: MutableList<ItemHierarchy>
    ) {
        itemHierarchies.add(
            0,
            ItemHierarchy(item.data.level, item.data.id, item.data.name)
        )
        item.parent?.apply {
            addItemHierarchyFrom(this, itemHierarchies)
        }
    }

    // The holder reports the new expanded state, and this passes it to the base class's expand or
    // collapse handling.
    private fun expandFilter(item: ExpandableItem<DepartmentFilterData>, isExpanded: Boolean) {
        if (isExpanded) {
            onExpand(item)
        } else {
            onCollapse(item)
        }
    }

    override fun bindDataToViewHolder(
        holder: RecyclerView.ViewHolder,
        expandableItem: ExpandableItem<DepartmentFilterData>
    ) {
        if (holder is DepartmentFilterViewHolderWithArrow) {
            holder.setData(expandableItem)
        } else if (holder is DepartmentFilterViewHolder){
            holder.setData(expandableItem)
        }
    }
    // Moves the selection to the first row, which is "All" whenever that row was added. If the
    // list is empty, the old flag is still cleared but selectedExpandableItem keeps the old item.
    // Sections collapse only when the first row has a position.
    fun selectFirst(){
        deselectOldSelectedItem()
        selectedExpandableItem = expandableFiltersWithHeader.getOrNull(0) ?: return
        selectedExpandableItem.data.selected = true
        val position = expandableFiltersWithHeader.getPositionOf(selectedExpandableItem)
        if(position != RecyclerView.NO_POSITION){
            notifyItemChanged(position)
            collapseAll()
        }
    }

    // If a position has no item, it falls back to the department level so getViewHolder never gets
    // an unknown type.
    override fun getCustomItemViewType(position: Int): Int {
        return expandableFiltersWithHeader.getOrNull(position)?.level
            ?: CategoryLevel.DEPARTMENT.id
    }

    override fun onCreateCustomViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return getViewHolder(parent, viewType)
    }

}
