package com.taltelin.mobile.search.component

/**
 * How a range of items of a section changed.
 */
enum class ItemRangeChangeType {
    MODIFIED,
    INSERTED,
    REMOVED
}
