/*
 * Hosts the coupon filter-and-sort screen. The companion builders create an intent carrying a page
 * name and a component name. On a fresh start, onCreate reads those extras, records in
 * LegacyCouponPreferences whether the screen came from the my-coupons list, and installs the
 * fragment built from them. On a recreated instance the extras are not read again, and the
 * fragment the framework restores is kept. The toolbar's up button and the back press both leave
 * the screen with a slide-down animation.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.taltelin.mobile.digitalcoupons.utils.LegacyCouponPreferences
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.ui.R

/**
 * Acts as the coupon refinement activity host.
 */
class CouponFilterAndSortActivity : AbstractFragmentActivity() {

    /**
     * Uses the layout's toolbar as the action bar and shows only the up arrow; the home icon
     * itself is hidden.
     */
    private fun setUpToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.taltelin.mobile.R.layout.activity_coupon_filter_and_sort)
        setUpToolbar()

        // Runs only on first creation, so the preference write and the fragment replacement are
        // not repeated after rotation or process restore.
        if (savedInstanceState == null) {
            val pageName = intent.getStringExtra(PAGE_NAME)
            val componentName = intent.getStringExtra(COMPONENT_NAME)
            LegacyCouponPreferences.setFromMyCoupons(taltelinContext,
                pageName == "app:coupon:list:mycoupons")
            // Both extras are asserted non-null here; the two companion builders always set them.
            val couponFragment = CouponFilterAndSortActivityFragment.build(pageName!!, componentName!!)
            FragmentHelper.replaceFragmentInActivity(this, couponFragment,
                CouponFilterAndSortActivityFragment.FRAGMENT_TAG)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after the super back press so the slide-down animation applies to this activity's
        // exit.
        overridePendingTransition(com.taltelin.mobile.R.anim.slide_in_down, com.taltelin.mobile.R.anim.slide_out_down)
    }

    companion object {
        const val PAGE_NAME = "PAGE_NAME"
        const val COMPONENT_NAME = "COMPONENT_NAME"

        /**
         * Intent for the all-coupons list; its page name makes onCreate store false for the
         * my-coupons preference.
         */
        @JvmStatic
        fun buildIntentForAllCoupons(context: Context): Intent {
            val intent = Intent(context, CouponFilterAndSortActivity::class.java)
            intent.putExtra(PAGE_NAME, "app:coupon:list:coupons")
            intent.putExtra(COMPONENT_NAME, "Coupons")
            return intent
        }

        @JvmStatic
        fun buildIntentForMyCoupons(context: Context): Intent {
            val intent = Intent(context, CouponFilterAndSortActivity::class.java)
            intent.putExtra(PAGE_NAME, "app:coupon:list:mycoupons")
            intent.putExtra(COMPONENT_NAME, "my coupons")
            return intent
        }
    }
}
