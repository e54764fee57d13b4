package com.taltelin.mobile.util

/**
 * Read after a `when` to make it an expression, so the compiler requires a branch for every case.
 */
val <T> T.exhaustive: T
    get() = this
