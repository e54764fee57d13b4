/*
 * Describes how to display and compare items of type T; subclasses must supply both comparisons,
 * while title, icon and click listener default to null.
 */
package com.taltelin.design.components

import android.graphics.drawable.Drawable
import android.view.View

abstract class ItemAdapter<T>  {

    open fun title(item: T): String? = null

    open fun icon(item: T): Drawable? = null

    open fun listener(item: T): View.OnClickListener? = null

    abstract fun areItemsTheSame(oldItem: T, newItem: T): Boolean

    abstract fun areContentsTheSame(oldItem: T, newItem: T): Boolean

}
