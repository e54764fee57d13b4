package com.taltelin.design.extensions

import android.content.Context
import androidx.annotation.DrawableRes
import com.google.android.material.tabs.TabLayout
import com.taltelin.design.util.KdsTabViewProvider

/**
 * Convenience method for creating [TabLayout.Tab] with Kohesive formatted inverse view and
 * content description
 *
 * Usage e.g.
 * myTabLayout.newTab().setInverseCustomViewWithTabAda(
 *     context = context,
 *     title = title,
 *     image = imageId
 * )
 * @param context The context of the calling view provider
 * @param title The desired title of the tab
 * @param image the image for the tab (if any)
 */
fun TabLayout.Tab?.setInverseCustomViewWithTabAda(context: Context, title: CharSequence, @DrawableRes image: Int? = null) {
    // A null tab is ignored, so chaining on a tab that may be missing does nothing instead of
    // throwing.
    if (this != null) {
        this.customView = KdsTabViewProvider.getInverseTabView(context, title, image)
        // The description is the title followed by " Tab", so "Deals" is read out as "Deals Tab".
        contentDescription = "$title Tab"
    }
}

/**
 * Convenience method for creating [TabLayout.Tab] with Kohesive formatted view and
 * content description
 *
 * Usage e.g.
 * myTabLayout.newTab().setCustomViewWithTabAda(
 *     context = context,
 *     title = title,
 *     image = imageId
 * )
 * @param context The context of the calling view provider
 * @param title The desired title of the tab
 * @param image the image for the tab (if any)
 */
fun TabLayout.Tab?.setCustomViewWithTabAda(context: Context, title: CharSequence, @DrawableRes image: Int? = null) {
    if (this != null) {
        // Same as the inverse variant, except that the view comes from getTabView.
        this.customView = KdsTabViewProvider.getTabView(context, title, image)
        contentDescription = "$title Tab"
    }
}
