/*
 * Shows the brand selection fragment, and when a brand is pressed it opens that banner's app if it
 * is installed. Otherwise it opens the Play Store page through the market scheme, or the banner's
 * web store URL when no activity handles that scheme.
 */
package com.taltelin.mobile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper

/**
 * The family of stores: the other banners' apps, opened when installed, else offered in the
 * Play Store.
 */
class BrandSelectionActivity : AbstractMenuFragmentActivity(), BrandSelectionFragment.BrandSelectionHost {

    override fun getNavigationMenuSelectionId(): Int = NAVIGATION_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the fragment only when none is attached under the tag, so a recreated activity
        // keeps the restored fragment instead of stacking a new one.
        if (FragmentHelper.getFragmentByTag(this, FRAGMENT_TAG) == null) {
            FragmentHelper.replaceFragmentInActivity(this, BrandSelectionFragment(), FRAGMENT_TAG)
        }
    }

    override fun onBrandPressed(banner: Banners) {
        val packageName = banner.packageName
        // Null when the package is not installed or has no launcher activity.
        val launch = packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) {
            startActivity(launch)
            return
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(banner.playStoreUrl)))
        }
    }

    companion object {
        /** The id of the family of stores item in the navigation menu. */
        private const val NAVIGATION_ID = 4
        private const val FRAGMENT_TAG = "Primary"
    }
}
