package com.taltelin.mobile.util

import android.content.Context
import kotlin.math.roundToInt

/**
 * These dp in pixels on the context's screen, rounded.
 */
fun Int.toPx(context: Context): Int = (this * context.resources.displayMetrics.density).roundToInt()
