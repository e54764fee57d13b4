package com.taltelin.mobile.util

import kotlin.math.roundToInt

/**
 * A price in dollars as whole cents, e.g. 1.99 becomes 199.
 */
fun Double.convertToInt(): Int = (this * CENTS_PER_DOLLAR).roundToInt()

/**
 * Whole cents as a price in dollars, e.g. 199 becomes 1.99.
 */
fun Int.convertToDouble(): Double = this / CENTS_PER_DOLLAR

private const val CENTS_PER_DOLLAR = 100.0
