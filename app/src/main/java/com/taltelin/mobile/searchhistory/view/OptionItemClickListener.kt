package com.taltelin.mobile.searchhistory.view

import com.taltelin.mobile.searchhistory.OptionItem

/**
 * Told when an option row is tapped.
 */
interface OptionItemClickListener {
    fun onItemClick(item: OptionItem)
}
