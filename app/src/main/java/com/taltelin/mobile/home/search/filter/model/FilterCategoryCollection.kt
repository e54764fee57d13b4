package com.taltelin.mobile.home.search.filter.model

import com.taltelin.mobile.digitalcoupons.refinement.view.CouponFilterAndSortListener
import java.util.Collections
import java.util.IdentityHashMap
import java.util.LinkedList

/**
 * An ordered collection of filter categories. [FilterGroupDataMapper] builds it as a tree
 * (departments holding their categories in [FilterCategory.subCategories]); [flatten] turns the
 * tree into the flat list the filter adapters page through, departments each followed by their
 * children, and [addVisibleItems] fills a collection with only the rows currently shown.
 */
class FilterCategoryCollection(
    val filterCategories: MutableList<FilterCategory> = LinkedList()
) {

    fun size(): Int = filterCategories.size

    operator fun get(index: Int): FilterCategory = filterCategories[index]

    /**
     * @return the category at [index], or null when the index is outside the collection.
     */
    fun getItem(index: Int): FilterCategory? = filterCategories.getOrNull(index)

    /**
     * @return the index of [category], or -1 when it is null or not in the collection.
     */
    fun getPosition(category: FilterCategory?): Int =
        if (category == null) -1 else filterCategories.indexOf(category)

    /**
     * @return the first category with the given id; null for a null or empty id (no category).
     */
    fun getById(id: String?): FilterCategory? =
        if (id.isNullOrEmpty()) null else filterCategories.firstOrNull { it.id == id }

    /**
     * The department rows of the collection.
     */
    val allDepartments: List<FilterCategory>
        get() = filterCategories.filter { it.isDepartment }

    val allDepartmentNames: List<String>
        get() = allDepartments.mapNotNull { it.name }

    /**
     * The checked rows, select-all rows left out.
     */
    val selectedSubcategories: List<FilterCategory>
        get() = filterCategories.filter { it.isChecked && !it.isSelectAll }

    /**
     * Ids of the departments that have at least one checked category.
     */
    val selectedParentCategoryIds: Set<String>
        get() = selectedCategories.keys

    /**
     * The checked categories by the id of their department (the first hierarchy entry), in the
     * form the coupon filter keeps its selection.
     */
    val selectedCategories: HashMap<String, ArrayList<String>>
        get() {
            val selected = HashMap<String, ArrayList<String>>()
            allCategories().forEach { category ->
                val parentId = category.categoryParentId
                val id = category.id
                if (category.isChecked && !category.isSelectAll && parentId != null && id != null) {
                    val ids = selected.getOrPut(parentId) { ArrayList() }
                    if (!ids.contains(id)) ids.add(id)
                }
            }
            return selected
        }

    /**
     * @return true when no category (at any depth) is checked.
     */
    fun hasNoSelections(): Boolean = allCategories().none { it.isChecked && !it.isSelectAll }

    /**
     * Hides every category of the collection and collapses them, down to the deepest level.
     */
    fun makeChildInvisibleRecursively() {
        filterCategories.forEach { category ->
            category.isVisible = false
            if (category.level == CategoryLevel.SUB_CATEGORY) {
                category.subCategories?.makeChildInvisibleRecursively()
            } else {
                // Collapsing hides the children of the category in turn.
                category.setExpanded(false)
            }
        }
    }

    /**
     * @return a flat collection: each category followed by its (flattened) children. The
     * category objects are shared with this collection, not copied.
     */
    fun flatten(): FilterCategoryCollection {
        val flat = LinkedList<FilterCategory>()
        filterCategories.forEach { category ->
            flat.add(category)
            category.subCategories?.let { flat.addAll(it.flatten().filterCategories) }
        }
        return FilterCategoryCollection(flat)
    }

    /**
     * Replaces the content of this collection with the rows of the flat collection [from] that are
     * shown: departments always, other rows while visible. Select-all rows are labelled
     * [selectAllText] while nothing is selected and [clearText] otherwise (a tap then selects all
     * or clears the group).
     *
     * @return the number of rows now in this collection.
     */
    fun addVisibleItems(from: FilterCategoryCollection, selectAllText: String, clearText: String): Int {
        val noSelections = from.hasNoSelections()
        val visible = from.filterCategories.filter { it.isVisibleOrDepartment() }
        filterCategories.clear()
        visible.forEach { category ->
            if (category.isSelectAll) {
                category.name = if (noSelections) selectAllText else clearText
            }
            filterCategories.add(category)
        }
        return filterCategories.size
    }

    /**
     * Checks or unchecks every category of the department [forGroup] (select all / clear), telling
     * [listener] about each category whose state changes.
     */
    internal fun changeCheckedStateTo(
        toState: Boolean,
        forGroup: String,
        listener: CouponFilterAndSortListener
    ) {
        allCategories()
            .filter { !it.isSelectAll && !it.isDepartment && it.categoryParentId == forGroup }
            .forEach { category ->
                if (category.isChecked != toState) {
                    listener.onSelect(category, toState)
                    category.isChecked = toState
                }
            }
    }

    /**
     * Every category of the collection and of its subcategories, each once.
     */
    private fun allCategories(): List<FilterCategory> {
        val all = ArrayList<FilterCategory>()
        val seen = Collections.newSetFromMap(IdentityHashMap<FilterCategory, Boolean>())
        fun collect(collection: FilterCategoryCollection) {
            collection.filterCategories.forEach { category ->
                if (seen.add(category)) all.add(category)
                category.subCategories?.let { collect(it) }
            }
        }
        collect(this)
        return all
    }
}
