/*
 * Supplies exactly two pages, sale items at index 0 and suggested items at index 1, each with a
 * matching title. Each page fragment is looked up in the given manager by its tag first and
 * created only if the manager has none. Both lists are fixed when the adapter is built.
 */
package com.taltelin.mobile.modifyorder.view.additems

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.taltelin.mobile.R

/**
 * [FragmentPagerAdapter] backing the Modify Order - Add Items Screen
 */
class ModifyAddPagerAdapter(
    val context: Context,
    fm: FragmentManager,
    behavior: Int
) : FragmentPagerAdapter(fm, behavior) {
    val fragments: List<Fragment>
    /**
     * Indexes must match `fragments`: title 0 belongs to the sale items page and title 1 to the
     * suggested items page.
     */
    private val titles: List<String> = listOf(context.getString(R.string.sale_items_tab_title), context.getString(R.string.suggested_items_tab_title))

    override fun getItem(position: Int): Fragment {
        // Only positions 0 and 1 are valid; any other value throws.
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): String {
        return titles[position]
    }

    init {
        // Reusing a fragment the manager already holds under that tag avoids a second instance of
        // the same page.
        val saleItemsFragment: Fragment = fm.findFragmentByTag(ModifySaleItemsFragment.FRAGMENT_TAG) ?: ModifySaleItemsFragment.buildFragment()
        val suggestedForYouFragments: Fragment = fm.findFragmentByTag(ModifyRecommendedFragment.FRAGMENT_TAG) ?: ModifyRecommendedFragment.buildFragment()
        fragments = listOf(saleItemsFragment, suggestedForYouFragments)
    }
}
