package com.taltelin.mobile.components.extensions

import kotlin.math.truncate

/**
 * The number without its fraction, e.g. 15.7 gives 15.0 and -2.5 gives -2.0.
 */
fun Double.trunc(): Double = truncate(this)
