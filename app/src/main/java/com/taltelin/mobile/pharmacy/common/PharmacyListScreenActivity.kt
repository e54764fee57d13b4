/*
 * Gives simple pharmacy screens a back button and a single PharmacyListScreenFragment, which pulls
 * its header, inputs and rows from this activity as its Source.
 */
package com.taltelin.mobile.pharmacy.common

import android.os.Bundle
import android.view.MenuItem
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity

/**
 * Base of the simple pharmacy screens: shows a [PharmacyListScreenFragment] that the subclass
 * feeds as its [PharmacyListScreenFragment.Source].
 */
abstract class PharmacyListScreenActivity : BasePharmacyFragmentActivity(), PharmacyListScreenFragment.Source {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceDrawerIconWithBackButton()
        // The tag check stops a second fragment from being added when the activity is recreated
        // and the fragment manager has already restored the first one.
        if (FragmentHelper.getFragmentByTag(this, PharmacyListScreenFragment.TAG) == null) {
            FragmentHelper.addFragmentToActivity(this, PharmacyListScreenFragment(), PharmacyListScreenFragment.TAG)
        }
    }

    /** Reloads the rows of the screen. */
    protected fun reloadRows() {
        (FragmentHelper.getFragmentByTag(this, PharmacyListScreenFragment.TAG) as? PharmacyListScreenFragment)?.load()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            // The toolbar home button behaves like the system back button.
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
}
