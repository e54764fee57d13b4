package com.taltelin.mobile.components.extensions

import androidx.viewpager.widget.PagerAdapter

/**
 * Determines whether or not the current item is the last item in the list.
 */
fun PagerAdapter.isLastItem(currentItem: Int): Boolean {
    // The last index is count - 1, so an empty adapter matches only -1.
    return (count - 1) == currentItem
}
