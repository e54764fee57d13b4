/*
 * Carries a single "in InStore" boolean between activities under one extra/bundle key, plays a
 * slide-up animation on entry and a slide-down on exit, and restyles an activity's navigation
 * chrome when that flag is set. handleOnCreate decides the flag by reading saved state first and
 * the launching intent second, so an activity that stored the flag with saveTo gets the same
 * answer after recreation. It also reads and writes two persisted flags, isInStore and
 * isSbgActive, straight through to InStorePreferences.
 */
package com.taltelin.mobile.instore.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import dagger.Reusable
import javax.inject.Inject

/**
 * Utility functions for controlling if a user is launched into the InStore component
 */
@Reusable
class InStoreComponentUtils @Inject constructor(
    val inStorePreferences: InStorePreferences
) {

    companion object {
        const val IS_IN_STORE_COMPONENT = "isInStoreComponent"

        /**
         * Lives in the companion so callers can tag a bundle without an instance. A null bundle
         * stays null; no bundle is created.
         */
        fun handleBuildBundleInStore(bundle: Bundle?, isFromInStore: Boolean): Bundle? {
            bundle?.putBoolean(IS_IN_STORE_COMPONENT, isFromInStore)
            return bundle
        }
    }

    /**
     * Yields false both for a null intent and for an intent without the extra.
     */
    private fun loadFromIntent(intent: Intent?): Boolean {
        return intent?.getBooleanExtra(IS_IN_STORE_COMPONENT, false) ?: false
    }

    fun loadFromSavedInstanceState(savedInstantState: Bundle?): Boolean {
        return savedInstantState?.getBoolean(IS_IN_STORE_COMPONENT, false) ?: false
    }

    /**
     * Returns null when the bundle is null and Unit otherwise.
     */
    fun saveTo(isFromInStore: Boolean, bundle: Bundle?): Unit? {
        return bundle?.putBoolean(IS_IN_STORE_COMPONENT, isFromInStore)
    }

    /**
     * Reified so the class literal is resolved at the call site. The flag is always set to true
     * here.
     */
    inline fun <reified T : Activity> buildGenericIntent(context: Context): Intent {
        val intent = Intent(context, T::class.java)
        intent.putExtra(IS_IN_STORE_COMPONENT, true)
        return intent
    }

    fun setIntentAsInStoreIntent(intent: Intent?) {
        intent?.putExtra(IS_IN_STORE_COMPONENT, true)
    }

    fun startActivityWithTransition(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
        // Called right after startActivity so the animation applies to that launch: the new screen
        // slides up while the current one holds.
        activity.overridePendingTransition(
            R.anim.instore_slide_up,
            R.anim.hold
        )
    }

    /**
     * Does not finish the activity. It only swaps in the slide-down exit animation, and only when
     * the flag is true.
     */
    fun handleBackPressed(isFromInStore: Boolean, activity: AppCompatActivity) {
        if (isFromInStore) {
            activity.overridePendingTransition(R.anim.hold, R.anim.instore_slide_down)
        }
    }

    /**
     * @return true if the current activity is part of the InStore component.
     * Handles toolbar UI changes to match InStore design.
     */
    fun handleOnCreate(
        activity: AppCompatActivity,
        savedInstanceState: Bundle? = null
    ): Boolean {
        // If savedInstanceState is non-null, its value is final, even when the key is absent. The
        // intent is read only for a fresh start, so a recreated activity that never called saveTo
        // reports false.
        val isFromInStore = savedInstanceState?.let {
            loadFromSavedInstanceState(it)
        } ?: activity.intent?.let {
            loadFromIntent(it)
        } ?: false

        // Only AbstractFragmentActivity subclasses get the UI changes; any other activity just
        // receives the flag.
        if (isFromInStore && activity is AbstractFragmentActivity) {
            val toolbar = activity.findViewById<Toolbar>(com.taltelin.mobile.cart.R.id.toolbar)
            toolbar?.setNavigationOnClickListener {
                activity.onBackPressed()
            }
            // Both bottom-navigation views are hidden if present. Missing views are skipped by the
            // null-safe calls.
            activity.findViewById<View>(R.id.main_bottom_nav)?.visibility = View.GONE
            activity.findViewById<View>(R.id.bottom_nav_fragment)?.visibility = View.GONE
            if (activity is AbstractMenuFragmentActivity) {
                activity.replaceDrawerIconWithBackButton()
            }
        }
        return isFromInStore
    }

    fun isInStoreActive(): Boolean {
        return inStorePreferences.isInStore
    }

    fun setInStoreActive(value: Boolean) {
        inStorePreferences.isInStore = value
    }

    fun isSbgActive(): Boolean {
        return inStorePreferences.isSbgActive
    }

    fun setSbgActive(value: Boolean) {
        inStorePreferences.isSbgActive = value
    }
}
