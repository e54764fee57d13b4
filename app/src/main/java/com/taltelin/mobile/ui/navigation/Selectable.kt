/*
 * Pairs a value with a selection flag; `out` lets a Selectable<Sub> stand in where a
 * Selectable<Super> is expected.
 */
package com.taltelin.mobile.ui.navigation

data class Selectable<out T>(
    val it: T,
    val selected: Boolean
)
