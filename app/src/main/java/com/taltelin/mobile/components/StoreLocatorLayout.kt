package com.taltelin.mobile.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The container of the store search (query field, results list and map) embedded in screens
 * that pick a store, such as the pharmacy locator. Its listener reports searches, the chosen
 * store and location failures; on a location failure the layout itself anchors the snack bar
 * that asks for the location permission.
 */
open class StoreLocatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
