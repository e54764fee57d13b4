/*
 * Wraps a pixel count and converts between pixels and dp using the display density, rounding up in
 * both directions.
 */
package com.taltelin.mobile.util

import android.content.Context

import androidx.annotation.Px

import kotlin.math.ceil

@JvmInline
value class Pixels(@Px val pixels: Int) {

    fun toDp(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        // Int divided by Float density gives a float. For example, 3 px at density 2.0 gives 1.5,
        // which rounds up to 2 dp.
        return ceil(pixels / displayMetrics.density).toInt()
    }

    companion object {
        fun fromDp(context: Context, dp: Int): Pixels {
            val displayMetrics = context.resources.displayMetrics
            // For example, 5 dp at density 1.5 gives 7.5, which rounds up to 8 px.
            return Pixels(ceil(dp * displayMetrics.density).toInt())
        }
    }
}
