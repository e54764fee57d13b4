package com.taltelin.mobile.coupon.savings.view

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.taltelin.mobile.R

/**
 * The image that savings center carousel cards show while their picture loads and when it fails.
 */
fun placeholderDrawableFor(context: Context): Drawable =
    requireNotNull(ContextCompat.getDrawable(context, R.drawable.image_loading_placeholder))
