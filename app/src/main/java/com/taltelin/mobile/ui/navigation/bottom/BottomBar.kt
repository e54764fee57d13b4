package com.taltelin.mobile.ui.navigation.bottom

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A bar of actions along the bottom of a screen (e.g. "add to cart", "sign in"); its children
 * are laid out in a row.
 */
class BottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs)
