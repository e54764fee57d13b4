/*
 * Shows one FAQ topic by hosting a FaqFragment built from four inputs: the topic, the referrer,
 * the skip-analytics flag and the analytics info. buildFaqDetailIntent writes these as extras and
 * readExtrasFromIntent reads them back under the same keys, so the keys must change together. On
 * first creation the extras are read and the fragment is placed. On recreation only the topic
 * comes back, from the value onSaveInstanceState stored. In a dual-pane layout, a recreated
 * instance then starts the home activity followed by FaqFragmentActivity with that topic.
 */
package com.taltelin.mobile.moreinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.AnalyticsEventInfo
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.home.HomeActivity

class FaqDetailFragmentActivity : AbstractMenuFragmentActivity() {
    /**
     * These four fields are filled by readExtrasFromIntent and passed unchanged to
     * FaqFragment.buildFaqFragment.
     */
    private var referrer: String? = null
    private var selectedFaqTopic: String? = null
    private var analyticsEventInfo: AnalyticsEventInfo? = null
    private var skipAnalytics = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        replaceDrawerIconWithBackButton()
        hideBottomNavigation()

        // After recreation the fragment manager still holds the earlier fragment, so only a fresh
        // start builds one from the intent.
        if (savedInstanceState == null) {
            readExtrasFromIntent()
            addFaqFragment()
        } else {
            selectedFaqTopic = savedInstanceState.getString(EXTRA_LAST_FAQ_TYPE_SELECTED)
            if (FragmentHelper.isDualPane(this)) {
                // In dual-pane layouts, reopen the topic via the home activity and FaqFragmentActivity
                startActivity(HomeActivity.buildHomeActivityIntent(this))

                // The extras include the skip-analytics flag set to true alongside the saved
                // topic.
                val intent = Intent(this, FaqFragmentActivity::class.java)
                intent.putExtra(EXTRA_LAST_FAQ_TYPE_SELECTED, selectedFaqTopic)
                intent.putExtra("EXTRA_SKIP_ANALYTICS", true)
                intent.putExtra(EXTRA_ANALYTICS, analyticsEventInfo)
                startActivity(intent)
            }
        }
    }

    /**
     * Creates a new fragment using the information supplied by this activity's extras and adds it to
     * the primary frame.
     */
    private fun addFaqFragment() {
        FragmentHelper.replaceFragmentInActivity(
            this,
            FaqFragment.buildFaqFragment(selectedFaqTopic, referrer, skipAnalytics, analyticsEventInfo),
            "Primary"
        )
    }

    /**
     * Reads the information supplied to this activity via intent extras.
     */
    private fun readExtrasFromIntent() {
        val intent = intent
        referrer = intent.getStringExtra(EXTRA_REFERRER)
        analyticsEventInfo = intent.getParcelableExtra(EXTRA_ANALYTICS)
        selectedFaqTopic = intent.getStringExtra(EXTRA_LAST_FAQ_TYPE_SELECTED)
        // Defaults to false, so analytics run unless the caller asked to skip them.
        skipAnalytics = intent.getBooleanExtra("EXTRA_SKIP_ANALYTICS", false)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Only the topic goes into the saved state; the referrer, the analytics info and the skip
        // flag are not written.
        savedInstanceState.putString(EXTRA_LAST_FAQ_TYPE_SELECTED, selectedFaqTopic)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Unlike AboutFragmentActivity, the home button finishes this activity directly rather
            // than going through back handling.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId(): Int = R.layout.menu_fragment_container

    override fun getNavigationMenuSelectionId(): Int = 16

    companion object {
        /**
         * Extra indicating the String referencing the type of FAQ that should be displayed.
         */
        private const val EXTRA_LAST_FAQ_TYPE_SELECTED = "lastFaqTypeSelected"
        private const val EXTRA_REFERRER = "referrer"
        private const val EXTRA_ANALYTICS = "EXTRA_ANALYTICS"

        /**
         * faqTopic is non-null here, while referrer and analyticsEventInfo may be null and are
         * stored as null extras.
         */
        fun buildFaqDetailIntent(
            context: Context, faqTopic: String, referrer: String?,
            skipAnalytics: Boolean,
            analyticsEventInfo: AnalyticsEventInfo?
        ): Intent {
            return Intent(context, FaqDetailFragmentActivity::class.java)
                .putExtra(EXTRA_LAST_FAQ_TYPE_SELECTED, faqTopic)
                .putExtra(EXTRA_REFERRER, referrer)
                .putExtra(EXTRA_ANALYTICS, analyticsEventInfo)
                .putExtra("EXTRA_SKIP_ANALYTICS", skipAnalytics)
        }
    }
}
