/*
 * Activity helpers that set the window background and status bar colour and read the display width
 * in pixels.
 */
package com.taltelin.mobile.ui.extensions

import android.app.Activity
import android.util.DisplayMetrics
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun Activity.setFullScreenBackground(@DrawableRes drawable: Int) {
    val background = ContextCompat.getDrawable(this, drawable)
    // The status bar is made transparent so the full-window background shows behind it.
    setBackgroundTransparent()
    window.setBackgroundDrawable(background)
}

fun Activity.setBackgroundTransparent() {
    window.setStatusBarColor(
        ContextCompat.getColor(
            this,
            android.R.color.transparent
        )
    )
}

fun Activity.setStatusBarColor(@ColorInt color: Int) {
    window.setStatusBarColor(color)
}

val Activity.screenWidth: Int
    get() {
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }
