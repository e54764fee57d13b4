/*
 * Hosts CustomerServiceFragment behind a back button, handing it the referrer and analytics info
 * that buildCustomerServiceFragmentActivityIntent put on the intent. As the fragment's
 * StoreLocatorComponentHost it answers the form's store requests by opening the store locator
 * screen.
 */
package com.taltelin.mobile.customerfeedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.taltelin.mobile.analytics.AnalyticsEventInfo
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.store.StoreLocatorComponentHost
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity

/**
 * Contact us: hosts the customer service form.
 */
class CustomerServiceFragmentActivity : AbstractMenuFragmentActivity(), StoreLocatorComponentHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceDrawerIconWithBackButton()
        // Only on first creation; after recreation the restored fragment, with its arguments, is
        // already present.
        if (savedInstanceState == null) {
            FragmentHelper.addFragmentToActivity(
                this,
                CustomerServiceFragment.build(
                    intent.getStringExtra(EXTRA_REFERRER),
                    intent.getParcelableExtra(EXTRA_ANALYTICS_EVENT_INFO)
                ),
                "Primary"
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is the back button that replaced the drawer icon, so it behaves like the
        // system back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getNavigationMenuSelectionId(): Int = 14

    /** The form's store button opens the store locator; no store dialog exists, so both show it. */
    override fun displayStoreLocator() {
        startActivity(Intent(this, StoreLocatorFragmentActivity::class.java))
    }

    override fun displayDialog() = displayStoreLocator()

    companion object {
        private const val EXTRA_REFERRER = "EXTRA_REFERRER"
        private const val EXTRA_ANALYTICS_EVENT_INFO = "EXTRA_ANALYTICS_EVENT_INFO"

        // The extra keys here must match the ones read in onCreate; a null referrer or analytics
        // info reaches the fragment as null.
        @JvmStatic
        fun buildCustomerServiceFragmentActivityIntent(
            context: Context,
            referrer: String?,
            analyticsEventInfo: AnalyticsEventInfo?
        ): Intent = Intent(context, CustomerServiceFragmentActivity::class.java)
            .putExtra(EXTRA_REFERRER, referrer)
            .putExtra(EXTRA_ANALYTICS_EVENT_INFO, analyticsEventInfo)
    }
}
