package com.taltelin.mobile.search

import android.view.MenuItem
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView

/**
 * Runs the search typed in the search view of a menu item. Subclasses say what searching means.
 */
abstract class AbstractSearchProcessing(private val searchMenuItem: MenuItem) {

    /**
     * Runs the search for the submitted text.
     */
    protected abstract fun processSearchString(queryString: String)

    /**
     * Whether the search view closes once a search is submitted.
     */
    protected open fun shouldCollapseAfterSearch(): Boolean = true

    /**
     * Shows the hint in the search view and listens for submitted searches. Icon resources of 0
     * keep the search view's own icons.
     */
    fun setupSearchFieldListeners(
        menuItem: MenuItem,
        @StringRes hintResId: Int,
        @DrawableRes searchIconResId: Int,
        @DrawableRes closeIconResId: Int
    ) {
        val searchView = menuItem.actionView as SearchView
        searchView.queryHint = searchView.context.getString(hintResId)
        if (searchIconResId != 0) {
            searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_mag_icon)?.setImageResource(searchIconResId)
        }
        if (closeIconResId != 0) {
            searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)?.setImageResource(closeIconResId)
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                processSearchString(query)
                searchView.clearFocus()
                if (shouldCollapseAfterSearch()) {
                    searchMenuItem.collapseActionView()
                }
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean = false
        })
    }
}
