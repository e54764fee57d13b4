@file:JvmName("ExpandableItemKt")

package com.taltelin.mobile.home.search.filter.model

/**
 * Check whether this item is not in the hierarchy (the item itself, its parent or grandparent)
 * of the specified item.
 * @param selectedItem the item whose hierarchy matters
 * @return whether this item is not in the hierarchy of the specified item
 */
internal fun <T> ExpandableItem<T>.isNotInHierarchyOf(selectedItem: ExpandableItem<T>) =
    this != selectedItem &&
        this != selectedItem.getParent() &&
        this != selectedItem.getParent()?.getParent()
