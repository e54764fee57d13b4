package com.taltelin.mobile.components.adapter

/**
 * A list adapter whose rows include headers: maps an adapter position to the index of its item.
 */
interface TaltelinAdapter {
    fun getItemPositionExcludingHeaders(adapterPosition: Int): Int
}
