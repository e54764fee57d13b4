/*
 * Hosts the FAQ topic list and its detail content, either side by side or by opening a separate
 * detail activity. On first creation it reads the selected topic, the analytics info and the skip
 * flag from the launching intent. On recreation it restores the topic from saved state instead.
 * The list fragment reports taps through FaqListFragmentHost by setting lastFaqSelected and then
 * calling processSelectedFaq, which opens the detail activity for that topic. onSaveInstanceState
 * records whether the layout was dual-pane, so a later single-pane recreation can rebuild the
 * screen.
 */
package com.taltelin.mobile.moreinfo

import android.os.Bundle
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.AnalyticsEventInfo
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem

class FaqFragmentActivity :
    AbstractMenuFragmentActivity(),
    FaqListFragment.FaqListFragmentHost {
    /**
     * Assigned in both onCreate branches before any host call, falling back to the general topic
     * string when the intent or saved state has none; reading it before onCreate throws.
     */
    override lateinit var lastFaqSelected: String

    /**
     * Filled only from the intent on first creation and not written to saved state, so after
     * recreation it stays null for detail screens opened later.
     */
    private var analyticsEventInfo: AnalyticsEventInfo? = null

    override fun getLayoutId(): Int =
        R.layout.menu_fragment_container_toolbar

    /**
     * Always launches the detail activity rather than swapping fragments, passing the current
     * topic, the skip flag and the analytics info.
     */
    override fun processSelectedFaq(skipAnalytics: Boolean) {
        val intent = FaqDetailFragmentActivity.buildFaqDetailIntent(this,
            lastFaqSelected,
            null,
            skipAnalytics,
            analyticsEventInfo)

        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var skipAnalytics = false
        if (savedInstanceState == null) {
            // Intent extras are read only on first creation; on recreation skipAnalytics keeps its
            // false default.
            skipAnalytics = intent.getBooleanExtra(EXTRA_SKIP_ANALYTICS, false)
            @Suppress("DEPRECATION")
            analyticsEventInfo = intent.getParcelableExtra(EXTRA_ANALYTICS)
            lastFaqSelected = intent.getStringExtra(EXTRA_LAST_FAQ_TYPE_SELECTED)
                ?: getString(R.string.faq_topic_general)
        } else {
            lastFaqSelected = savedInstanceState.getString(EXTRA_LAST_FAQ_TYPE_SELECTED,
                getString(R.string.faq_topic_general))
            val dualPane = savedInstanceState.getBoolean(EXTRA_DUAL_PANE)

            // Handles recreation from a dual-pane layout into a single-pane one: the old primary
            // and secondary fragments are dropped and only the list is placed. The previously
            // shown topic is reopened in the detail activity, and analytics are skipped for both
            // screens.
            if (!FragmentHelper.isDualPane(this) && dualPane) {
                FragmentHelper.removeFragmentsByTag(this, "Secondary", "Primary")

                val listFragment = FaqListFragment()
                listFragment.setSkipAnalytics(true)
                FragmentHelper.replaceFragmentInActivity(this, listFragment, "Primary")

                processSelectedFaq(true)

                // Returning here keeps the dual-pane setup below from running a second time.
                return
            }
        }

        val listFragment = FaqListFragment()
        listFragment.setSkipAnalytics(skipAnalytics)
        // Reached on first launch and on any recreation other than dual-pane to single-pane; the
        // list and a detail fragment for the current topic are both passed to FragmentHelper.
        FragmentHelper.setupFormFactorForDualPane(this, listFragment,
            FaqFragment.buildFaqFragment(lastFaqSelected,
                null,
                skipAnalytics,
                analyticsEventInfo))
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Stored so the next onCreate can compare the old layout with the current one.
        savedInstanceState.putBoolean(EXTRA_DUAL_PANE, FragmentHelper.isDualPane(this))
        savedInstanceState.putString(EXTRA_LAST_FAQ_TYPE_SELECTED, lastFaqSelected)
    }

    override fun getNavigationMenuSelection(): ApplicationNavigationItem {
        return ApplicationNavigationFactory.getApplicationNavigationItemById(ApplicationNavigationItem.FAQS)
    }

    companion object {
        const val EXTRA_ANALYTICS = "EXTRA_ANALYTICS"
        const val EXTRA_SKIP_ANALYTICS = "EXTRA_SKIP_ANALYTICS"
        private const val EXTRA_DUAL_PANE = "dualPane"
        private const val EXTRA_LAST_FAQ_TYPE_SELECTED = "lastFaqTypeSelected"
    }
}
