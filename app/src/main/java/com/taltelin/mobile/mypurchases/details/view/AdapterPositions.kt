package com.taltelin.mobile.mypurchases.details.view

/**
 * The details list shows the fulfillment summary above the items, so item n sits at position n + 1.
 */
val Int.adjustForHeader: Int
    get() = this - 1

fun adjustForHeader(position: Int): Int = position.adjustForHeader

@JvmName("adjustedForHeader")
fun Int.adjustForHeader(): Int = adjustForHeader
