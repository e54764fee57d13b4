/*
 * Context extensions for checking whether an enabled accessibility service gives spoken feedback,
 * plus thin wrappers that read drawables, colors and opacity values from resources.
 */
package com.taltelin.design.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.accessibility.AccessibilityManager
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

@Suppress("TooGenericExceptionCaught")
public fun Context.isAccessibilityEnabled(): Boolean {
    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    var isTalkBackEnabled = false
    try {
        // -1 has every bit set, so the mask matches services of all feedback types.
        val services = accessibilityManager.getEnabledAccessibilityServiceList(-1)
        for (service in services) {
            // feedbackType is a bit mask, and an odd value means the lowest bit, spoken feedback,
            // is set; for example 5 matches and 4 does not.
            if (service.feedbackType % 2 != 0) {
                isTalkBackEnabled = true
            }
        }
    } catch (e: Exception) {
        // Failures while querying services are treated as accessibility being disabled.
    }
    // Stays false if no service matches or if the query throws.
    return isTalkBackEnabled
}

public fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable? =
    ContextCompat.getDrawable(this, resId)

public fun Context.getColorCompat(@ColorRes resId: Int): Int =
    ContextCompat.getColor(this, resId)

public fun Context.getOpacity(@DimenRes opacity: Int): Float {
    val typedValue = TypedValue()
    // The dimen must hold a float value, since typedValue.float reads the resolved data as a
    // float.
    resources.getValue(opacity, typedValue, true)
    return typedValue.float
}

/**
 * Always 1.0f; the context is not read.
 */
public fun Context.getDefaultOpacity(): Float {
    return 1.0f
}
