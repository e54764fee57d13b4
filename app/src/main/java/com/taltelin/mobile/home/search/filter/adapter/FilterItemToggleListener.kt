package com.taltelin.mobile.home.search.filter.adapter

/**
 * Told when a filter group row is expanded or collapsed, or a filter option checked.
 */
interface FilterItemToggleListener {
    fun toggle(adapterPosition: Int)

    fun check(adapterPosition: Int, isChecked: Boolean)
}
