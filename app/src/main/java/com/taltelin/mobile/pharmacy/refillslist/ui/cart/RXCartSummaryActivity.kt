/*
 * Hosts the refill cart summary screen by placing an RxCartSummaryFragment under the tag "Primary"
 * and acting as that fragment's host. When the activity is recreated, it reuses a fragment already
 * registered under that tag; otherwise it adds a new one. The fragment's checkout callback opens
 * the retail order summary activity. Its back-to-refills callback and the toolbar home item both
 * behave like the system back press.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.cart

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity
import com.taltelin.mobile.pharmacy.refillslist.RefillsOrderSummaryRetailActivity

class RXCartSummaryActivity : BasePharmacyFragmentActivity(),
        RxCartSummaryFragment.RxCartSummaryFragmentHost {

    private var rxCartSummaryFragment: RxCartSummaryFragment? = null

    companion object {
        /**
         * Used to by the activity to get started.
         * @param context Required to get started.
         * @return intent is returned.
         */
        @JvmStatic
        fun buildIntent(context: Context): Intent {
            return Intent(context, RXCartSummaryActivity::class.java)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        replaceDrawerIconWithBackButton()
        loadFragment()
    }

    private fun loadFragment() {
        // The nullable cast yields null when no fragment is registered under the tag, which
        // happens on a first launch.
        rxCartSummaryFragment =
                FragmentHelper.getFragmentByTag(this, "Primary") as RxCartSummaryFragment?

        if (rxCartSummaryFragment == null) {
            rxCartSummaryFragment = RxCartSummaryFragment.buildFragment()
            FragmentHelper.addFragmentToActivity(this, rxCartSummaryFragment,
                    "Primary")
        }
        // The fragment keeps its host in a plain field that is not restored with saved state, so
        // the host is set again on every creation, including when the fragment was found by tag.
        rxCartSummaryFragment!!.setHost(this)
    }

    override fun backToRefillsButtonClicked() {
        onBackPressed()
    }

    override fun checkoutButtonClicked() {
        getOrderSummaryData()
    }

    private fun getOrderSummaryData() {
        startActivity(RefillsOrderSummaryRetailActivity.buildIntent(this))
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home item is handled here; every other item is passed to the base class.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun getFragmentAnalyticsFeatureName(): String? {
        return null
    }

}
