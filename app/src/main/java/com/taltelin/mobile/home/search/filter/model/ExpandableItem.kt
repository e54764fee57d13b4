package com.taltelin.mobile.home.search.filter.model

/**
 * A filter item of a tree shown as an accordion: its data, its level in the tree and its
 * sub-items, which know this item as their parent. Expanding shows the sub-items.
 */
class ExpandableItem<T> @JvmOverloads constructor(
    val data: T,
    val level: Int = 0,
    subItems: List<ExpandableItem<T>>? = null
) {
    @get:JvmName("subExpandableItemsOrNull")
    val subExpandableItems: List<ExpandableItem<T>>? = subItems

    @get:JvmName("parentOrNull")
    var parent: ExpandableItem<T>? = null
        private set

    @get:JvmName("isExpanded")
    var expanded: Boolean = false
        private set

    /**
     * Whether this is the last sub-item of its parent.
     */
    val isLastChild: Boolean
        get() = parent?.subExpandableItems?.lastOrNull() === this

    /**
     * Whether this item has sub-items to show when expanded.
     */
    val isExpandable: Boolean
        get() = !subExpandableItems.isNullOrEmpty()

    init {
        subItems?.forEach { it.parent = this }
    }

    fun getSubExpandableItems(): List<ExpandableItem<T>>? = subExpandableItems

    fun getParent(): ExpandableItem<T>? = parent

    fun getExpanded(): Boolean = expanded

    fun setExpanded() {
        expanded = true
    }

    fun setCollapsed() {
        expanded = false
    }
}
