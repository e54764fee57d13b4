/*
 * Binds one quick filter to its row: title, subtitle, content description, and an icon that
 * depends on the filter's selected state and the app's night mode, loaded through loadSpinner. The
 * click listener is set once at construction and reports the holder's current position, so the
 * listener decides what a tap means. When a selected filter is bound and the accessibility manager
 * is enabled, a delayed focus event is posted to the row's container.
 */
package com.taltelin.mobile.home.search.quickfilter.adapter

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.loadSpinner
import com.taltelin.design.extensions.visibleIf
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.service.ProductJsonWrapper.QuickFilter

class QuickFilterViewHolder(
    itemView: View,
    listener: QuickFilterActionListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * This is fetched once per holder and read only when a selected filter is bound.
     */
    private val accessibilityManager: AccessibilityManager =
        itemView.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    private val quickFilterIcon: ImageView = itemView.findViewById(R.id.quick_filter_icon)
    private val quickFilterTitle: TextView = itemView.findViewById(R.id.quick_filter_title)
    private val quickFilterSubtitle: TextView = itemView.findViewById(R.id.quick_filter_subtitle)
    private val quickFilterContainer: ConstraintLayout = itemView.findViewById(R.id.quick_filter_container)

    init {
        quickFilterContainer.setOnClickListener {
            // adapterPosition is read at click time, not at bind time, so it follows row moves and
            // can be NO_POSITION.
            listener.onFilterButtonClick(adapterPosition)
        }
    }

    fun bindQuickFilter(quickFilterButton: QuickFilter) {
        bindQuickFilterData(quickFilterButton)
    }

    private fun setIconUrlVisibility(filterButton: QuickFilter) {
        // Visibility depends only on iconSelected, even when the icon actually drawn comes from
        // the light or dark mode set or from iconDeselected.
        quickFilterIcon.visibility =
            if (filterButton.iconSelected.isNotEmpty()) View.VISIBLE
            else View.GONE
    }

    private fun setSubtitleVisibility() {
        // This must run after the subtitle text is set, because it checks the view's text rather
        // than the model.
        quickFilterSubtitle.visibleIf(quickFilterSubtitle.text.isNotEmpty())
    }

    private fun bindQuickFilterData(filterButton: QuickFilter) {
        quickFilterTitle.text = filterButton.title
        quickFilterSubtitle.text = filterButton.subtitle
        quickFilterContainer.contentDescription = filterButton.accessibilityText

        val appContext = itemView.context.applicationContext
        // Masking uiMode keeps only the night bits. For example, a night configuration gives
        // UI_MODE_NIGHT_YES and picks the darkMode icon, while UI_MODE_NIGHT_UNDEFINED falls to
        // the else branch and uses the plain iconSelected or iconDeselected field.
        val nightModeFlags =
            appContext.getResources().getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK

        setIconUrlVisibility(filterButton)
        setSubtitleVisibility()

        // If icons or the chosen mode set is null, iconUrl is null and loadSpinner receives that
        // null.
        val iconUrl = when {
            filterButton.selected -> {
                setAdaFocus(quickFilterContainer)
                // isSelected is set in both branches because a recycled container keeps the state
                // of the row it showed last.
                quickFilterContainer.isSelected = true
                when (nightModeFlags) {
                    Configuration.UI_MODE_NIGHT_NO -> filterButton.icons?.lightMode?.selected
                    Configuration.UI_MODE_NIGHT_YES -> filterButton.icons?.darkMode?.selected
                    else -> filterButton.iconSelected
                }
            }
            else -> {
                quickFilterContainer.isSelected = false
                when (nightModeFlags) {
                    Configuration.UI_MODE_NIGHT_NO -> filterButton.icons?.lightMode?.deselected
                    Configuration.UI_MODE_NIGHT_YES -> filterButton.icons?.darkMode?.deselected
                    else -> filterButton.iconDeselected
                }
            }
        }

        quickFilterIcon.loadSpinner(iconUrl)
    }

    private fun isAccessibilityModeEnabled() = accessibilityManager.isEnabled

    private fun setAdaFocus(view: View) {
        if (isAccessibilityModeEnabled()) {
            // Moves accessibility focus to the selected filter once it has been laid out
            val focusRunnable = Runnable { view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }
            view.postDelayed(focusRunnable, 500L)
        }
    }

    /**
     * The adapter implements this listener. The position it receives may be
     * RecyclerView.NO_POSITION.
     */
    interface QuickFilterActionListener {
        fun onFilterButtonClick(position: Int)
    }
}
