package com.taltelin.mobile.components.extensions

import android.widget.ArrayAdapter

/**
 * Get all of the items in the array adapter.
 */
fun <T> ArrayAdapter<T>.allItems(): List<T> {
    val items = mutableListOf<T>()

    for (i in 0 until count) {
        // Null items are skipped, so the result can be shorter than count.
        getItem(i)?.let { items.add(it) }
    }

    return items
}
