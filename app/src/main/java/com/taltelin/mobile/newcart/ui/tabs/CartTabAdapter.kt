/*
 * Supplies one pager fragment per cart tab type: the unresolved tab gets its own fragment and
 * every other type gets a list fragment built for that type. The page count stays zero until
 * updateTabs stores the new list and count. Because getItemPosition always returns POSITION_NONE,
 * each notifyDataSetChanged makes the pager rebuild every page.
 */
package com.taltelin.mobile.newcart.ui.tabs

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.newcart.ui.items.CartListFragment
import com.taltelin.mobile.newcart.ui.unresolved.CartUnresolvedItemFragment

/**
 * This Adapter is responsible for cart tabs.
 */
class CartTabAdapter(val context: Context, val fragmentManager: FragmentManager, var tabs: List<CartTabType>) :
    FragmentPagerAdapter(
        fragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
    private var tabCount = 0

    override fun getCount(): Int {
        return tabCount
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the enum ordinal, so a tab type keeps the same id wherever it sits; SHIP,
        // for example, is always 2.
        return tabs[position].ordinal.toLong()
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        val tabTypeAtPosition = tabs[position]
        val abstractFragment: AbstractFragment
        abstractFragment = when (tabTypeAtPosition) {
            CartTabType.UNRESOLVED -> CartUnresolvedItemFragment()
            else -> CartListFragment.build(tabs[position])
        }

        return abstractFragment
    }

    fun updateTabs(tabs: List<CartTabType>) {
        tabCount = tabs.size
        this.tabs = tabs
        notifyDataSetChanged()
    }
}
