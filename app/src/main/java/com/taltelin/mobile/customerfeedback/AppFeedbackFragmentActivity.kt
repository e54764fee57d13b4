/*
 * Hosts AppFeedbackFragment behind a back button that replaces the drawer icon, and shows a
 * progress dialog while the form's page loads. The fragment calls onLoadUrlStart and
 * onLoadUrlFinish as its web view starts and finishes each page, and the dialog is found again by
 * its tag in both.
 */
package com.taltelin.mobile.customerfeedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import com.taltelin.mobile.analytics.AnalyticsEventInfo
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment

/**
 * App feedback: hosts the feedback form.
 */
class AppFeedbackFragmentActivity : AbstractMenuFragmentActivity(), AppFeedbackFragment.AppFeedbackFragmentHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceDrawerIconWithBackButton()
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            FragmentHelper.addFragmentToActivity(this, AppFeedbackFragment.build(intent.getStringExtra(EXTRA_REFERRER)), "Primary")
        }
    }

    override fun onLoadUrlStart() {
        // The tag check keeps repeated page starts, such as redirects, from showing a second
        // dialog; showing it after the state is saved would make the dialog's transaction commit
        // throw.
        if (supportFragmentManager.findFragmentByTag(PROGRESS_TAG) == null && !supportFragmentManager.isStateSaved) {
            ProgressDialogFragment.buildProgressDialogFragment(com.taltelin.mobile.R.string.app_feedback_loading, true)
                .show(supportFragmentManager, PROGRESS_TAG)
        }
    }

    /**
     * Dismissing with state loss allowed does not throw when the page finishes after the state is
     * saved; if no dialog is found, nothing happens.
     */
    override fun onLoadUrlFinish() {
        (supportFragmentManager.findFragmentByTag(PROGRESS_TAG) as? ProgressDialogFragment)?.dismissAllowingStateLoss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home item is the back button that replaced the drawer icon, so it acts like the
            // system back key.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getNavigationMenuSelectionId(): Int = 15

    companion object {
        private const val PROGRESS_TAG = "AppFeedbackProgress"
        private const val EXTRA_REFERRER = "EXTRA_REFERRER"
        private const val EXTRA_ANALYTICS_EVENT_INFO = "EXTRA_ANALYTICS_EVENT_INFO"

        @JvmStatic
        fun buildAppFeedbackFragmentActivityIntent(
            context: Context,
            referrer: String?,
            analyticsEventInfo: AnalyticsEventInfo?
        ): Intent = Intent(context, AppFeedbackFragmentActivity::class.java)
            .putExtra(EXTRA_REFERRER, referrer)
            .putExtra(EXTRA_ANALYTICS_EVENT_INFO, analyticsEventInfo)
    }
}
