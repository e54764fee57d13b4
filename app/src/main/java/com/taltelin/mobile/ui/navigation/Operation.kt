package com.taltelin.mobile.ui.navigation

/**
 * How several visibility answers are combined; each constant is the combining function.
 */
enum class Operation : (Boolean, Boolean) -> Boolean {
    AND {
        override fun invoke(p1: Boolean, p2: Boolean) = p1 && p2
    },
    OR {
        override fun invoke(p1: Boolean, p2: Boolean) = p1 || p2
    }
}
