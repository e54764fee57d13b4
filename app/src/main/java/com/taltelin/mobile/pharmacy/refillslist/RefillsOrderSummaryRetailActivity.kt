package com.taltelin.mobile.pharmacy.refillslist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity
import com.taltelin.mobile.pharmacy.refillslist.ui.pickup.RxCartCheckoutPickupLocationFragment

/**
 * Rx checkout, step 1: where to pick the retail refill order up.
 */
class RefillsOrderSummaryRetailActivity : BasePharmacyFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceDrawerIconWithBackButton()
        if (FragmentHelper.getFragmentByTag(this, PRIMARY_TAG) == null) {
            FragmentHelper.addFragmentToActivity(this, RxCartCheckoutPickupLocationFragment.buildFragment(), PRIMARY_TAG)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun getFragmentAnalyticsFeatureName(): String = "rx checkout pickup"

    companion object {
        private const val PRIMARY_TAG = "Primary"

        @JvmStatic
        fun buildIntent(context: Context): Intent = Intent(context, RefillsOrderSummaryRetailActivity::class.java)
    }
}
