/*
 * Hosts the community rewards screens in one container and swaps fragments whenever the view
 * model's current-screen LiveData changes. The view model is scoped to the activity through the
 * injected factory, so the chosen screen survives configuration changes and is delivered again to
 * the observers set up in onCreate. Legacy and current-enrollment screens replace the container
 * without a back stack entry, while organization search and type filter are added to the back
 * stack. Back and up navigation ask the view model to switch screens rather than popping fragments
 * directly.
 */
package com.taltelin.mobile.communityrewards.ui

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.taltelin.mobile.R
import com.taltelin.mobile.communityrewards.domain.CommunityRewardsView
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.util.GUIUtil
import javax.inject.Inject

/**
 * Activity class that shows the enrollment status for rewards program.
 *
 * @see AbstractFragmentActivity
 */
class CommunityRewardsActivity : AbstractFragmentActivity() {

    /**
     * Must be set before viewModel is first read, because the lazy viewModels delegate asks for
     * this factory on first access.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: CommunityRewardsViewModel by viewModels(
        factoryProducer = { viewModelFactory }
    )
    /**
     * Holds the last progress dialog shown, so that a later show or hide can dismiss it.
     */
    private var progressDialog: ProgressDialogFragment? = null

    companion object {
        fun buildIntent(context: Context) = Intent(
            context,
            CommunityRewardsActivity::class.java
        )
    }

    fun getLayoutId(): Int = R.layout.community_rewards_activity

    /**
     * Handles the lifecycle method of Activity onCreate()
     *
     * @param savedInstanceState Bundle of saved state
     */
    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        updateActionBar(getString(R.string.community_rewards_enrollment_title))
        observeAll()

        // A non-null value means the view model already holds a screen from before recreation, so
        // that screen is kept rather than reset. For example, rotating while on organization
        // search stays on organization search.
        if (viewModel.communityRewardsViewLiveData.value == null) {
            if (viewModel.showNewCommunityRewards) {
                viewModel.switchScreen(CommunityRewardsView.CurrentEnrollment)
            } else {
                viewModel.switchScreen(CommunityRewardsView.Legacy)
            }
        }
        // Unlike the screen choice above, this runs on every onCreate, including after recreation.
        viewModel.sendCommunityRewardsInitAppScenario()
    }

    private fun updateActionBar(title: String) {
        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)
        // The tint is applied only if the toolbar already has a navigation icon at this point.
        // SRC_ATOP paints the icon in the solid default ink color.
        findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
            .navigationIcon?.setColorFilter(
                ContextCompat.getColor(this, R.color.kds_ink_color_default_100),
                PorterDuff.Mode.SRC_ATOP
            )
        supportActionBar?.apply {
            setTitle(title)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            // Only the up arrow is shown: home-as-up is on while the separate home icon is hidden.
            setDisplayShowHomeEnabled(false)
        }
    }

    private fun observeAll() {
        // A null or blank description hides the dialog; any other text replaces the current dialog
        // with a new one carrying that text.
        viewModel.progressDialogEventLiveData.observe(
            this
        ) { description ->
            if (description == null || description.isBlank()) {
                hideProgressDialogFragment()
            } else {
                showProgressDialogFragment(description)
            }
        }

        // A screen's fragment is swapped in only when no fragment with its tag is currently added,
        // so delivering the same value again does not create a duplicate. The title is reset on
        // every delivery.
        viewModel.communityRewardsViewLiveData.observe(
            this
        ) { view ->
            when (view) {
                is CommunityRewardsView.Legacy -> {
                    if (getLoadedFragmentByTag("LegacyCommunityRewardsFragment") !is LegacyCommunityRewardsFragment) {
                        swapFragment(LegacyCommunityRewardsFragment())
                    }
                    updateActionBar(getString(R.string.community_rewards_enrollment_title))
                }
                is CommunityRewardsView.CurrentEnrollment -> {
                    if (getLoadedFragmentByTag("CommunityRewardsEnrollmentFragment") !is CommunityRewardsEnrollmentFragment) {
                        swapFragment(CommunityRewardsEnrollmentFragment())
                    }
                    updateActionBar(getString(R.string.community_rewards_enrollment_title))
                }
                is CommunityRewardsView.OrganizationSearch -> {
                    if (getLoadedFragmentByTag("CommunityRewardsOrgSearchFragment") !is CommunityRewardsOrgSearchFragment) {
                        // With a back stack entry, the replaced enrollment fragment stays in the
                        // manager but is no longer added. A later switch back to CurrentEnrollment
                        // therefore fails the isAdded check and builds a fresh fragment.
                        swapFragment(CommunityRewardsOrgSearchFragment(), "CommunityRewardsOrgSearchFragment")
                    }
                    updateActionBar(getString(R.string.community_rewards_find_org_title))
                }
                is CommunityRewardsView.OrganizationTypeFilter -> {
                    if (getLoadedFragmentByTag("CommunityRewardsOrgTypeFilterFragment") !is CommunityRewardsOrgTypeFilterFragment) {
                        swapFragment(CommunityRewardsOrgTypeFilterFragment(), "CommunityRewardsOrgTypeFilterFragment")
                    }
                    updateActionBar(getString(R.string.community_rewards_org_filter_title))
                }
            }
        }

        // Empty messages show nothing; any other message appears briefly, anchored to the content
        // container.
        viewModel.snackBarEventLiveData.observe(
            this
        ) { message ->
            if (message.isNotEmpty()) {
                Snackbar.make(findViewById<FrameLayout>(R.id.community_rewards_content), message, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * addToBackStack also serves as the back stack entry name. Null means a plain replace, after
     * which the previous fragment is destroyed rather than kept.
     */
    private fun swapFragment(fragment: Fragment, addToBackStack: String? = null) {
        when (addToBackStack) {
            null -> supportFragmentManager.beginTransaction()
                .replace(com.owensmarket.mobile.R.id.community_rewards_content, fragment, tagFor(fragment)).commit()
            else -> supportFragmentManager.beginTransaction()
                .replace(com.owensmarket.mobile.R.id.community_rewards_content, fragment, tagFor(fragment))
                .addToBackStack(addToBackStack).commit()
        }
    }

    /**
     * These tags must match the strings used in the observer's lookups. An unrecognized fragment
     * type gets a null tag and can never be found by tag.
     */
    private fun tagFor(fragment: Fragment): String? = when (fragment) {
        is LegacyCommunityRewardsFragment -> "LegacyCommunityRewardsFragment"
        is CommunityRewardsEnrollmentFragment -> "CommunityRewardsEnrollmentFragment"
        is CommunityRewardsOrgSearchFragment -> "CommunityRewardsOrgSearchFragment"
        is CommunityRewardsOrgTypeFilterFragment -> "CommunityRewardsOrgTypeFilterFragment"
        else -> null
    }

    /**
     * Handles the back button of actionBar.
     *
     * @param item Menu item
     * @return boolean: True if event is handled
     */
    @Override
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow behaves exactly like the back button.
        return when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Goes back to the previous screen, or finishes the activity from the top-level screens.
     */
    @Override
    override fun onBackPressed() {
        GUIUtil.hideSoftKeyboard(findViewById<FrameLayout>(R.id.community_rewards_content))
        // Back never pops the fragment back stack itself. The top-level screens finish the
        // activity, while the other screens step back one level through the view model, whose
        // observer then performs the swap. With no screen set, nothing happens.
        when (viewModel.communityRewardsViewLiveData.value) {
            is CommunityRewardsView.Legacy, is CommunityRewardsView.CurrentEnrollment -> finish()
            is CommunityRewardsView.OrganizationSearch -> viewModel.switchScreen(CommunityRewardsView.CurrentEnrollment)
            is CommunityRewardsView.OrganizationTypeFilter -> viewModel.switchScreen(CommunityRewardsView.OrganizationSearch)
            else -> {}
        }
    }

    private fun showProgressDialogFragment(message: String) {
        progressDialog?.dialog?.isShowing
        // Dismissing the earlier dialog first makes a new message replace the old dialog instead
        // of stacking on top of it.
        progressDialog?.dialog?.dismiss()
        progressDialog = ProgressDialogFragment.buildProgressDialogFragment(message, true)
        progressDialog?.show(
            supportFragmentManager,
            "ProgressDialog"
        )
    }

    private fun hideProgressDialogFragment() {
        progressDialog?.dialog?.isShowing
        progressDialog?.dialog?.dismiss()
    }

    private fun getLoadedFragmentByTag(fragmentTag: String): Fragment? {
        // A fragment left on the back stack by a replace is found by tag too, but it is not shown.
        return supportFragmentManager.findFragmentByTag(fragmentTag)?.takeIf { it.isAdded }
    }
}
