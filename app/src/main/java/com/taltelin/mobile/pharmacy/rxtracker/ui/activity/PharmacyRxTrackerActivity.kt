/*
 * Shows the Rx tracker fragment on a pharmacy screen with a back button instead of the drawer
 * icon. Leaving the screen by the back key or the toolbar home item opens the pharmacy launcher
 * and then finishes the activity. The companion builds the launch intents, which carry whether the
 * flow started from home.
 */
package com.taltelin.mobile.pharmacy.rxtracker.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.fragments.common.PharmacyLauncher
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity
import com.taltelin.mobile.pharmacy.rxtracker.ui.fragment.PharmacyRxTrackerFragment

class PharmacyRxTrackerActivity : BasePharmacyFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceDrawerIconWithBackButton()
        FragmentHelper.addFragmentToActivity(
            this,
            PharmacyRxTrackerFragment.newInstance(),
            "Primary"
        )
    }

    override fun getFragmentAnalyticsFeatureName(): String {
        return "rxtracking"
    }

    override fun onBackPressed() {
        super.onBackPressed()
        PharmacyLauncher().launch(this, taltelinContext, null, Bundle.EMPTY)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home item goes through the same path as the back key and returns true to
        // mark it handled; other items go to the base class.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {

        const val INTENT_FROM_HOME_PAGE = "INTENT_FROM_HOME_PAGE"

        /**
         * Builds an intent for Pharmacy Rx tracker
         * @param context the context obj from calling activity
         * @return Intent
         */
        @JvmStatic
        fun buildIntent(context: Context?, isFromHome: Boolean): Intent {
            // The from-home flag is stored under INTENT_FROM_HOME_PAGE for the opened screen to
            // read.
            return Intent(context, PharmacyRxTrackerActivity::class.java)
                .putExtra(INTENT_FROM_HOME_PAGE, isFromHome)
        }

        /**
         * Builds an intent for Pharmacy Rx tracker, specifically for tablets
         * @param context the context obj from calling activity
         * @return Intent
         */
        @JvmStatic
        fun buildIntentTablet(context: Context?, isFromHome: Boolean): Intent {
            // This builds the same intent as buildIntent, with no extras of its own for tablets.
            return Intent(context, PharmacyRxTrackerActivity::class.java)
                .putExtra(INTENT_FROM_HOME_PAGE, isFromHome)
        }
    }
}
