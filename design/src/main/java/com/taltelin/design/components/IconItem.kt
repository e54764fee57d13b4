package com.taltelin.design.components

import android.graphics.drawable.Drawable
import android.view.View

/**
 * A list row that also carries an icon and its own click listener.
 */
interface IconItem : ListItem {
    fun icon(): Drawable?

    fun listener(): View.OnClickListener
}
