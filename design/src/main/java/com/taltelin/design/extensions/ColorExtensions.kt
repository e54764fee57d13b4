/*
 * Color lookup helpers: one resolves a theme attribute into a color int, also offered with the
 * context passed in. The other loads a ColorStateList, using the framework call on API 23 and
 * above and ContextCompat below.
 */
package com.taltelin.design.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Resolves the color value of a theme attribute.
 */
@ColorInt
public fun Context.resolveColorAttribute(@AttrRes colorAttrRes: Int): Int = TypedValue().also {
    // With resolveRefs true, references are followed so data holds the final color value.
    theme.resolveAttribute(colorAttrRes, it, true)
}.data

/**
 * The same, with the context passed in.
 */
@ColorInt
@JvmName("resolveColorAttributeOf")
public fun resolveColorAttribute(context: Context, @AttrRes colorAttrRes: Int): Int =
    context.resolveColorAttribute(colorAttrRes)

public fun Context.getColorStateListSafely(@ColorRes colorInt: Int): ColorStateList? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        getColorStateList(colorInt)
    } else {
        ContextCompat.getColorStateList(this, colorInt)
    }
