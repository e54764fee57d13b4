package com.taltelin.mobile.home.search.filter.adapter

/**
 * Told when the filter option at a position is tapped.
 */
interface ItemClickListener {
    fun onItemClick(position: Int)
}
