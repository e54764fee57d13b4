/*
 * Hosts the pharmacy menu, choosing the phone or tablet fragment by device size and passing the
 * current banner. The fragment is added only when none carries the primary tag. An extra set by
 * the second builder swaps the drawer icon for a back button.
 */
package com.taltelin.mobile.pharmacy.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity
import com.taltelin.mobile.util.LayoutTypeSpecifications

/**
 * The pharmacy home: the pharmacy menu (phone or tablet layout) for the current banner.
 */
class PharmacyHomeActivity : BasePharmacyFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After re-creation the fragment manager restores the earlier fragment under this tag, so
        // adding another would stack a second menu.
        if (FragmentHelper.getFragmentByTag(this, PRIMARY_TAG) == null) {
            val banner = Banners.fromKey(taltelinContext.banner.bannerKey)
            val menu = if (LayoutTypeSpecifications.isThisDeviceSmall(this)) {
                PharmacyMenuPhoneFragment.newInstance(banner)
            } else {
                PharmacyMenuTabletFragment.newInstance(banner)
            }
            FragmentHelper.addFragmentToActivity(this, menu, PRIMARY_TAG)
        }
        // Checked on every creation, so the back button also returns after re-creation.
        if (intent.getBooleanExtra(EXTRA_FROM_HOME, false)) {
            replaceDrawerIconWithBackButton()
        }
    }

    override fun getFragmentAnalyticsFeatureName(): String = "pharmacy home"

    companion object {
        private const val PRIMARY_TAG = "Primary"
        private const val EXTRA_FROM_HOME = "EXTRA_FROM_HOME"

        /**
         * CLEAR_TOP with SINGLE_TOP brings a running instance to the front and drops the screens
         * above it, instead of starting another copy.
         */
        @JvmStatic
        fun buildPharmacyHomeActivity(context: Context?): Intent =
            Intent(context, PharmacyHomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        /** The pharmacy home opened from another screen: shows a back button instead of the drawer. */
        @JvmStatic
        fun buildPharmacyHomeActivityFromHome(context: Context?): Intent =
            buildPharmacyHomeActivity(context).putExtra(EXTRA_FROM_HOME, true)
    }
}
