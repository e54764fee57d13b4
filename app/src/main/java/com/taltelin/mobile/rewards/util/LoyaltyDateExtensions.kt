/*
 * Gives the English ordinal suffix for a MonthDay's day, so 11 through 13 fall to "th".
 */
package com.taltelin.mobile.rewards.util

import org.threeten.bp.MonthDay

fun MonthDay.suffix(): String =
    when (dayOfMonth) {
        1, 21, 31 -> "st"
        2, 22 -> "nd"
        3, 23 -> "rd"
        else -> "th"
    }
