/*
 * Binds one bottom navigation entry to its row view. It sets the icon and title, picks the tint
 * and typeface by selection state, shows either a badge or the title, and sets a spoken
 * description. Clicks are forwarded to the listener by adapter position. Badge and description
 * updates run as coroutines in the supplied scope, and each bind cancels the previous bind's jobs
 * so a recycled row doesn't receive another item's values.
 */
package com.taltelin.mobile.ui.navigation.bottom

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.ui.R
import com.taltelin.mobile.ui.navigation.BadgeStrategy
import com.taltelin.mobile.ui.navigation.Selectable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BottomNavigationViewHolder(
    view: View,
    private val listener: BottomNavListener,
    private val lifecycleScope: CoroutineScope,
) : RecyclerView.ViewHolder(view) {

    private val container = view.findViewById<ConstraintLayout>(R.id.bottom_nav_container)
    private val imageView = view.findViewById<ImageView>(R.id.bottom_nav_image)
    private val title = view.findViewById<TextView>(R.id.bottom_nav_title)
    private val badge = view.findViewById<TextView>(R.id.navigation_badge)

    /**
     * Both colors are resolved once per holder from theme attributes and reused on every bind.
     */
    private val colorNotSelected = itemView.context.resolveColorAttribute(R.attr.inkSubdued)
    private val colorSelected = itemView.context.resolveColorAttribute(R.attr.inkAction)
    private val robotoMedium = Typeface.create(SANS_SERIF_MEDIUM, Typeface.NORMAL)
    private val roboto = Typeface.create(SANS_SERIF, Typeface.NORMAL)
    private var badgeJob: Job? = null
    private var descriptionJob: Job? = null

    init {
        container.setOnClickListener {
            // The position is NO_POSITION while the item is being removed or a layout is pending,
            // so such clicks are dropped.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemAction(adapterPosition)
            }
        }
    }

    fun bind(bottomNavItem: Selectable<BottomNavigation.Item>) {

        imageView.setImageResource(bottomNavItem.it.iconResource)
        title.setText(bottomNavItem.it.titleRes)

        if (bottomNavItem.selected) {
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(colorSelected))
            title.setTextColor(colorSelected)
            title.typeface = robotoMedium
        } else {
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(colorNotSelected))
            title.setTextColor(colorNotSelected)
            title.typeface = roboto
        }

        val badgeStrategy = bottomNavItem.it.badgeStrategy
        // Jobs from an earlier bind of this recycled holder are cancelled first, so a job that has
        // not yet run cannot overwrite the new item's badge or description.
        badgeJob?.cancel()
        descriptionJob?.cancel()

        when {

            // A shown badge replaces the title rather than sitting beside it, so the title is
            // hidden.
            badgeStrategy.isShown() -> {
                badgeJob = lifecycleScope.launch {
                    badge.visible()
                    badge.text = badgeStrategy.getText()
                    title.gone()
                }
            }

            else -> {
                badge.gone()
                title.visible()
            }
        }

        // The title text is read when the coroutine runs. A title "Home" and a strategy
        // description "3 new" give "Home. 3 new".
        descriptionJob = lifecycleScope.launch {
            itemView.contentDescription = StringBuilder()
                .append(title.text)
                .append(". ")
                .append(badgeStrategy.getContentDescription())
                .toString()
        }
    }

    interface BottomNavListener {
        fun onItemAction(adapterPosition: Int)
    }

    companion object {
        private const val SANS_SERIF = "sans-serif"
        private const val SANS_SERIF_MEDIUM = "sans-serif-medium"

        /**
         * The lookups above use ids from this layout, so the holder's view must be inflated from
         * it.
         */
        @LayoutRes
        val LAYOUT_ID = R.layout.bottom_nav_item_view
    }
}
