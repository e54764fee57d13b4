/*
 * A node in a department, category and sub-category tree for the filter list, holding display
 * data, a checked flag and visibility and expansion flags. Expanding a node marks its direct
 * children visible, and collapsing hands hiding off to the sub-category collection's
 * makeChildInvisibleRecursively. isExpanded is derived: a node reads as expanded when its own flag
 * is set or any child is visible or expanded, and toggling flips that derived value. Sorting puts
 * the all-departments entry (null id) first, then orders by display name.
 */
package com.taltelin.mobile.home.search.filter.model

import com.taltelin.mobile.home.search.filter.adapter.ItemHierarchy

class FilterCategory(
    var name: String?,
    val level: CategoryLevel?,
    val productCount: Int?,
    val subCategories: FilterCategoryCollection?,
    val id: String?,
    var isChecked: Boolean,
    hierarchy: List<ItemHierarchy>?,
    var isVisible: Boolean,
    private var expanded: Boolean,
    var isLastChild: Boolean,
    val color: String,
    val isSelectAll: Boolean
) : Comparable<FilterCategory> {

    /**
     * toMutableList builds a new list, so later changes to the caller's list don't alter this
     * node's hierarchy or its hash.
     */
    val hierarchy: List<ItemHierarchy>? = hierarchy?.toMutableList()

    /**
     * The checked state under the name the coupon filter rows use; same as [isChecked].
     */
    var checked: Boolean
        /**
         * The setter of checked would otherwise compile to setChecked, the same JVM name as
         * isChecked's setter, so both accessors are renamed.
         */
        @JvmName("getCheckedState") get() = isChecked
        @JvmName("setCheckedState") set(value) {
            isChecked = value
        }

    /**
     * subCategories is shared with the source, and expanded takes the derived isExpanded, so a
     * source with a visible child gives a copy whose own flag is true.
     */
    constructor(filterCategory: FilterCategory) : this(
        name = filterCategory.name,
        level = filterCategory.level,
        productCount = filterCategory.productCount,
        subCategories = filterCategory.subCategories,
        id = filterCategory.id,
        isChecked = filterCategory.isChecked,
        hierarchy = filterCategory.hierarchy,
        isVisible = filterCategory.isVisible,
        expanded = filterCategory.isExpanded,
        isLastChild = filterCategory.isLastChild,
        color = filterCategory.color,
        isSelectAll = filterCategory.isSelectAll
    )

    /**
     * A null id marks the all-departments entry.
     */
    fun isAllDepartments() = id == null
    fun isVisibleOrDepartment() = isVisible || level == CategoryLevel.DEPARTMENT
    val isDepartment get() = level == CategoryLevel.DEPARTMENT
    val displayName
        get() = if (!isAllDepartments()) {
            // For example, name "Shoes" with productCount 12 gives "Shoes (12)".
            String.format("%s (%d)", name, productCount)
        } else {
            name
        }
    fun isCategory() = level == CategoryLevel.CATEGORY && !isSelectAll
    /**
     * Only CATEGORY nodes report a parent id, the taxNumber of the first hierarchy entry; other
     * levels or an empty hierarchy give null.
     */
    val categoryParentId: String? get() {
        if (level == CategoryLevel.CATEGORY) {
            return hierarchy?.firstOrNull()?.taxNumber
        }
        return null
    }
    /**
     * A node whose own flag is false still reads as expanded while any child is visible.
     */
    val isExpanded get() = expanded || isChildExpanded()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || FilterCategory::class.java != other.javaClass) return false
        val that = other as FilterCategory
        // isChecked is compared here but left out of hashCode, which still keeps equal objects
        // with equal hashes.
        if (if (name != null) name != that.name else that.name != null) return false
        if (level != that.level) return false
        if (productCount != that.productCount) return false
        if (if (id != null) id != that.id else that.id != null) return false
        if (isChecked != that.isChecked) return false
        return hierarchy == that.hierarchy
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (level?.hashCode() ?: 0)
        result = 31 * result + (productCount?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (hierarchy?.hashCode() ?: 0)
        return result
    }

    /**
     * When both ids are null, this side returns -1 either way.
     */
    override operator fun compareTo(other: FilterCategory) = if (isAllDepartments()) {
        -1
    } else if (other.isAllDepartments()) {
        1
    } else {
        (displayName ?: "").compareTo(other.displayName ?: "")
    }

    //region Expand/Collapse functionality
    fun setExpanded(expanded: Boolean) {
        // Do not expand for the last level
        if (level?.id != CategoryLevel.SUB_CATEGORY.id) {
            // SUB_CATEGORY nodes keep their flag and children untouched; a null level still passes
            // the check.
            this.expanded = expanded
            performExpandOrCollapse(expanded)
        }
    }

    /**
     * Inverts the derived state, not the raw flag.
     */
    fun toggleExpandCollapse() = setExpanded(!isExpanded)

    /**
     * @return true if any children are visible or expanded, and false otherwise
     */
    private fun isChildExpanded(): Boolean = subCategories?.filterCategories
        .orEmpty()
        .any { it.isVisible || it.isExpanded }

    private fun performExpandOrCollapse(expanded: Boolean) = if (expanded) {
        makeChildVisible()
    } else {
        subCategories?.makeChildInvisibleRecursively()
    }
    //endregion Expand/Collapse functionality

    /***
     * We might want to auto-collapse the previously expanded category. this action looks like, when user expand
     * a category, the previous expanded category collapse.
     *
     * @param filterCategory: previous expanded category.
     */
    fun expandAndAutoCollapsePreviousCategories(filterCategory: FilterCategory?) {
        // Toggling flips whatever state the previous category reads; one equal to this node is
        // skipped so the same node isn't flipped twice.
        if (filterCategory != null && this != filterCategory) {
            filterCategory.toggleExpandCollapse()
        }
        this.toggleExpandCollapse()
    }

    /**
     * Make the child categories visible.
     */
    fun makeChildVisible() {
        val children = subCategories?.filterCategories.orEmpty()

        // Only direct children change; grandchildren keep their visibility.
        children.forEach { subCategory -> subCategory.isVisible = true }
    }
}
