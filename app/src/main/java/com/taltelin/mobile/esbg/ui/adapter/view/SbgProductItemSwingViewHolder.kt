/*
 * Extends the product row holder with swipe support by showing a leave-behind layout tinted and
 * iconed by the caller. The start and end calls differ only in gravity, which places the icon on
 * the swiped side. Swiping is always enabled, the foreground view is the row's product view, and
 * reset changes nothing.
 */
package com.taltelin.mobile.esbg.ui.adapter.view

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.SwipeProductVH

class SbgProductItemSwingViewHolder(
    itemView: View,
    itemActionListener: SbgProductViewHolder.ItemActionListener
) : SbgProductViewHolder(itemView, itemActionListener), SwipeProductVH {
    /**
     * Layout under the product view that becomes visible during a swipe and takes the given
     * background color.
     */
    private val leaveBehind: LinearLayout = itemView.findViewById(R.id.product_leave_behind)
    private val leaveBehindImage: ImageView = itemView.findViewById(R.id.product_leave_behind_image)

    private val foreground = itemView.findViewById<LinearLayout>(R.id.product_view)

    override fun showStartLeaveBehind(backgroundColor: Int, icon: Drawable?) {
        leaveBehind.visible()
        // START gravity places the icon on the leading edge, matching a swipe that starts from
        // that side.
        leaveBehind.gravity = Gravity.START
        leaveBehind.setBackgroundColor(backgroundColor)
        leaveBehindImage.setImageDrawable(icon)
    }

    override fun showEndLeaveBehind(backgroundColor: Int, icon: Drawable?) {
        leaveBehind.visible()
        leaveBehind.gravity = Gravity.END
        leaveBehind.setBackgroundColor(backgroundColor)
        leaveBehindImage.setImageDrawable(icon)
    }

    /**
     * Nothing is undone here, so the leave-behind's visibility, color and icon remain until a
     * later show call overwrites them.
     */
    override fun reset() {}

    override fun getForegroundView(): View = foreground

    override fun isSwipeEnabled(): Boolean = true
}
