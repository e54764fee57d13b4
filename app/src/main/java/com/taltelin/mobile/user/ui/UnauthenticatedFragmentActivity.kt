/*
 * Shows a sign-in prompt to a user who is not signed in, hosting an UnauthenticatedFragment built
 * from the instructions resource in the launching intent. Callers build that intent with the
 * companion factory, which stores resource ids, a navigation item id, a breadcrumb class name and
 * optional analytics values as extras. When the fragment reports a sign-in click, the activity
 * starts LoginToApplicationActivity from those extras. On each resume, a now-authenticated user is
 * sent to the stored navigation item and the activity finishes.
 */
package com.taltelin.mobile.user.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.ui.navigation.Navigation
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import javax.inject.Inject

/**
 * This activity will be shown if anonymous user tries to the items which needs authentication.
 * This fragment will give user a options and let him to decide to proceed or not
 */
public class UnauthenticatedFragmentActivity : AbstractMenuFragmentActivity(),UnauthenticatedFragment.UnauthenticatedFragmentHost {
    /**
     * Checked in onResume to detect that sign-in has completed.
     */
    @Inject
    internal lateinit var taltelinUserManagerComponent: TaltelinUserManagerComponent
    /**
     * Turns the stored navigation item id into the item launched once the user is authenticated.
     */
    @Inject
    internal lateinit var navigation: Navigation

    companion object {

        /**
         * Set this as the result code if the user presses the back button from this activity
         */
        public const val RESULT_BACK_PRESSED:Int = 1

        private const val EXTRA_ANALYTICS_COMPONENT_NAME = "EXTRA_ANALYTICS_COMPONENT_NAME"
        private const val EXTRA_ANALYTICS_PAGE_NAME = "EXTRA_ANALYTICS_PAGE_NAME"
        private const val EXTRA_INSTRUCTIONS = "instructions"
        private const val EXTRA_ACTION_BAR_DESCRIPTION = "description"
        private const val EXTRA_NAV_ITEM_ID = "navitemid"

        /**
         * Returns an intent that will start the [UnauthenticatedFragmentActivity] with the provided
         * extras.
         */
        @JvmStatic
        public fun buildUnauthenticatedFragmentActivity(
            context: Context,
            @StringRes instructionsResId: Int,
            @StringRes actionBarDescription: Int,
            applicationNavigationItemId: Int,
            breadCrumb: Class<*>,
            componentName: SignInStartComponent?,
            pageName: AnalyticsPageName?
        ): Intent = Intent(context, UnauthenticatedFragmentActivity::class.java).apply {
            putExtra(EXTRA_INSTRUCTIONS, instructionsResId)
            putExtra(EXTRA_ACTION_BAR_DESCRIPTION, actionBarDescription)
            putExtra(EXTRA_NAV_ITEM_ID, applicationNavigationItemId)
            // Stored under a literal key as the class's binary name and read back as a string in
            // onSignInClick.
            putExtra("EXTRA_BREADCRUMB", breadCrumb.name)
            // Null analytics values pass through as null and are replaced with cart defaults when
            // sign-in starts.
            putExtra(EXTRA_ANALYTICS_COMPONENT_NAME, componentName)
            putExtra(EXTRA_ANALYTICS_PAGE_NAME, pageName)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would show two copies.
        if (savedInstanceState == null) {
            setTitle(intent.getIntExtra(EXTRA_ACTION_BAR_DESCRIPTION, 1))
            addFragment()
        }

        // Runs on every creation, including recreation, so OK stands unless onBackPressed
        // overwrites it.
        setResult(Activity.RESULT_OK)
    }

    public override fun onBackPressed() {
        // Set before super, which may finish the activity, so the caller receives this code rather
        // than OK.
        setResult(RESULT_BACK_PRESSED)
        super.onBackPressed()
    }

    private fun addFragment() {
        FragmentHelper.addFragmentToActivity(
            this,
            createFragment(),
            "Primary"
        )
    }

    private fun createFragment(): UnauthenticatedFragment {
        val instructionsResId = intent.getIntExtra(EXTRA_INSTRUCTIONS, 1)
        return UnauthenticatedFragment.buildUnauthenticatedFragment(instructionsResId)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is UnauthenticatedFragment) {
            // The fragment calls onSignInClick through this host, so it must be set on every
            // attach, including for restored fragments.
            fragment.host = this
        }
    }

    override fun onResume() {
        super.onResume()
        // Typically true on returning from the login screen, sending the user on to the item they
        // first asked for.
        if (taltelinUserManagerComponent.isAuthenticated()) {
            launchOriginalApplicationNavigationItem()
            finish()
        }
        setTitle(intent.getIntExtra(EXTRA_ACTION_BAR_DESCRIPTION, 1))
    }

    private fun launchOriginalApplicationNavigationItem() {
        val navItemId = intent.getIntExtra(EXTRA_NAV_ITEM_ID, 1)
        // An id with no matching item launches nothing, yet onResume still finishes the activity.
        navigation.itemById(navItemId)?.let { it.launchStrategy.launch(it, null) }
    }

    override fun onSignInClick() {

        val breadCrumbClassName = intent.getStringExtra("EXTRA_BREADCRUMB")
        var componentName: SignInStartComponent? =
           intent.getParcelableExtra(EXTRA_ANALYTICS_COMPONENT_NAME)
        // A missing extra gives null, so the login screen is always started with a non-null
        // component.
        componentName = componentName ?: SignInStartComponent.Cart

        var pageName: AnalyticsPageName? =
            intent.getParcelableExtra(EXTRA_ANALYTICS_PAGE_NAME)
        pageName = pageName ?: AnalyticsPageName.CartAndList.Cart
        // A missing or blank breadcrumb takes the login path without a breadcrumb class.
        if (breadCrumbClassName.isNullOrBlank()) {
            startActivityWithOutBreadCrumb(componentName, pageName)
        } else {
            startActivityWithBreadCrumb(breadCrumbClassName, componentName, pageName)
        }
    }

    private fun startActivityWithBreadCrumb(
        breadCrumb: String,
        componentName: SignInStartComponent,
        pageName: AnalyticsPageName?
    ) {
        val builder = LoginToApplicationActivity.IntentBuilder.builder(taltelinContext)
            .withAnalyticsDetails(componentName, pageName)
            .withBreadCrumbClass(breadCrumb)
        // Here a missing nav item id defaults to -1, unlike the 1 used elsewhere, and the referrer
        // is added only for the more menu.
        if (intent.getIntExtra(EXTRA_NAV_ITEM_ID, -1) == R.id.more_menu) {
            builder.withReferrer(R.id.more_menu)
        }
        startActivity(builder.create())
    }

    private fun startActivityWithOutBreadCrumb(
        componentName: SignInStartComponent,
        pageName: AnalyticsPageName?
    ) {
        // Same as the breadcrumb path but with no breadcrumb class and no referrer.
        startActivity(
            LoginToApplicationActivity.IntentBuilder.builder(taltelinContext)
                .withAnalyticsDetails(componentName, pageName)
                .create()
        )
    }

}
