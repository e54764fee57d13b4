package com.taltelin.design.components

/**
 * A row of a Kds list; the adapters diff and bind rows by their title.
 */
interface ListItem {
    fun title(): String
}
