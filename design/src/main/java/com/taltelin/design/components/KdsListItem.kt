/*
 * Holds the content of one list row, with a title, optional subtitle, leading and trailing
 * drawables, badge count, metadata text and accessibility delegate, and exposes the title and
 * leading icon through IconItem.
 */
package com.taltelin.design.components

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat

data class KdsListItem(
    val title: String,
    val subTitle: String = "",
    val icon: Drawable? = null,
    val trailingIcon: Drawable? = null,
    val badgeNumber: Int? = null,
    val metaData: String? = null,
    val accessibilityDelegate: AccessibilityDelegateCompat? = null
) : IconItem {
    override fun title(): String = title

    override fun icon(): Drawable? = icon

    /**
     * Each call returns a new listener that only writes a debug log under TAG.
     */
    override fun listener(): View.OnClickListener = View.OnClickListener {
        Log.d(TAG, "ItemClicked!!!")
    }

    companion object {
        val TAG: String = KdsListItem::class.java.simpleName
    }
}
