/*
 * Hosts the add-items pages in a `ViewPager` with a `TabLayout` strip. On every resume it builds a
 * fresh pager adapter, links the tabs and gives each tab a custom view. On every pause it undoes
 * that work, so resume and pause must stay paired. If no activity is attached, the pager is hidden
 * instead.
 */
package com.taltelin.mobile.modifyorder.view.additems

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.taltelin.design.extensions.gone
import com.taltelin.design.util.KdsTabViewProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment

/**
 * [Fragment] hosting a [TabLayout] for the Modify Order add items pages
 */
class ModifyAddItemsTabbedFragment : AbstractFragment() {

    override fun getLayoutId() = R.layout.modify_add_items_tabbed_fragment

    override fun onResume() {
        super.onResume()
        // `activity` is null when the fragment is not attached; the adapter needs a context for
        // its titles, so no pages are built then.
        val context: FragmentActivity? = activity
        if (context != null) {
            // the pages live in this fragment's pager, so this fragment's own manager holds them
            val manager = childFragmentManager
            // With this behavior only the page on screen reaches RESUMED; the other page is held
            // at STARTED.
            val viewPagerAdapter = ModifyAddPagerAdapter(context, manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
            requireView().findViewById<ViewPager>(R.id.modify_add_items_view_pager).adapter = viewPagerAdapter

            val tabLayout = requireView().findViewById<TabLayout>(R.id.modify_add_items_tabs)
            // `setupWithViewPager` rebuilds the tabs from the adapter's page titles, so it must
            // run before the custom views below are applied.
            tabLayout.setupWithViewPager(requireView().findViewById(R.id.modify_add_items_view_pager))

            // Both pages get a custom tab view with that page's title, replacing the default tab
            // content just created.
            for (i in 0 until viewPagerAdapter.count) {
                val tab = tabLayout.getTabAt(i)
                tab?.customView = KdsTabViewProvider.getTabView(context, viewPagerAdapter.getPageTitle(i))
            }
        } else {
            requireView().findViewById<ViewPager>(R.id.modify_add_items_view_pager).gone()
        }
    }

    override fun onPause() {
        super.onPause()
        // Detaching the adapter and clearing the tabs and their listeners means the next
        // `onResume` starts from an empty strip, so tabs and listeners do not pile up.
        requireView().findViewById<ViewPager>(R.id.modify_add_items_view_pager).adapter = null
        requireView().findViewById<TabLayout>(R.id.modify_add_items_tabs).removeAllTabs()
        requireView().findViewById<TabLayout>(R.id.modify_add_items_tabs).clearOnTabSelectedListeners()
    }

    companion object {
        const val FRAGMENT_TAG = "MODIFY_ADD_ITEMS_TABBED_FRAGMENT"

        fun buildFragment(): ModifyAddItemsTabbedFragment {
            return ModifyAddItemsTabbedFragment()
        }
    }
}
