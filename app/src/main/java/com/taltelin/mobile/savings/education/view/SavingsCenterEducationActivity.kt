/*
 * Hosts the Savings Center education flow by setting up the toolbar, placing the education
 * fragment in the content container, and then reacting to the view model's current page. Each page
 * change retitles the action bar and switches the dismiss icon between a close icon on the landing
 * page and a back arrow on every other page. Back presses, including taps on that icon, leave the
 * activity only from the landing page, and from any other page they send the view model back to
 * landing.
 */
package com.taltelin.mobile.savings.education.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.savings.education.model.SavingsEducationPage
import com.taltelin.mobile.savings.education.vm.SavingsCenterEducationViewModel
import javax.inject.Inject

/**
 * Entry point for the Savings Center Education flow
 */
class SavingsCenterEducationActivity : AbstractFragmentActivity() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The lazy delegate reads viewModelFactory only on first access, so the injected field must be
     * set before observeData or onBackPressed first touches viewModel.
     */
    private val viewModel: SavingsCenterEducationViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_savings_education)

        val toolbar = findViewById<Toolbar>(R.id.savings_education_toolbar)
        // This must come before the first page update, because updateActionBar works through
        // supportActionBar and does nothing while it is null.
        setSupportActionBar(toolbar)

        swapSavingsCenterEducationFragment()

        observeData()
    }

    private fun observeData() {
        // The activity is the lifecycle owner, so updates stop when it is destroyed, and each page
        // maps to a title string plus a flag saying whether the landing-style close icon applies.
        viewModel.currentEducationPageLiveData.observe(this, object : Observer<SavingsEducationPage> {
            override fun onChanged(screen: SavingsEducationPage?) {
                when (screen) {
                    SavingsEducationPage.LANDING_PAGE -> {
                        updateActionBar(getString(R.string.savings_overview), true)
                    }
                    SavingsEducationPage.SIGN_ME_UP -> {
                        updateActionBar(getString(R.string.sign_me_up), false)
                    }
                    SavingsEducationPage.DIG_COUPONS_INFO ->
                        updateActionBar(getString(R.string.digital_coupons_info), false)
                    SavingsEducationPage.WEEKLY_AD_INFO ->
                        updateActionBar(getString(R.string.weekly_ad_info), false)
                    SavingsEducationPage.CASH_BACK_INFO ->
                        updateActionBar(getString(R.string.cash_back_info), false)
                    // A null page leaves the action bar unchanged.
                    null -> Unit
                }
            }
        })
    }

    private fun updateActionBar(title: String, isLandingPage: Boolean) {
        supportActionBar?.apply {
            this.title = title
            findViewById<ImageView>(R.id.savings_education_dismiss_iv).setOnClickListener {
                onBackPressed()
            }
            if (isLandingPage) {
                findViewById<ImageView>(R.id.savings_education_dismiss_iv).setImageResource(com.taltelin.mobile.savings.R.drawable.kds_icons_close)
                findViewById<ImageView>(R.id.savings_education_dismiss_iv).contentDescription = getString(R.string.close_savings_education)
            } else {
                findViewById<ImageView>(R.id.savings_education_dismiss_iv).setImageResource(com.taltelin.mobile.savings.R.drawable.kds_icons_left_arrow)
                findViewById<ImageView>(R.id.savings_education_dismiss_iv).contentDescription = getString(R.string.back)
            }
        }
    }

    override fun onBackPressed() {
        // For example, on WEEKLY_AD_INFO a back press switches the page to LANDING_PAGE, and a
        // second press on LANDING_PAGE finishes the activity. A null value also falls through to
        // the else branch.
        when (viewModel.currentEducationPageLiveData.value) {
            SavingsEducationPage.LANDING_PAGE -> {
                super.onBackPressed()
                // This runs right after super.onBackPressed so that the exit uses a slide-down
                // animation instead of the default one.
                overridePendingTransition(R.anim.hold, R.anim.slide_out_top_to_bottom)
            }
            else -> {
                viewModel.switchScreen(SavingsEducationPage.LANDING_PAGE)
            }
        }
    }

    private fun swapSavingsCenterEducationFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes any fragment already in the container, so the newly built fragment
        // becomes its only occupant.
        transaction.replace(R.id.savings_education_content_container, SavingsCenterEducationFragment.build())
        transaction.commit()
    }

    companion object {
        const val START_SAVING = "start saving"
        const val GET_READY_TO_SAVE = "get ready to save"
        const val WHATS_THE_WEEKLY_AD = "what's the weekly ad"
        const val HOW_DO_DIGITAL_COUPONS_WORK = "how do digital coupons work"
        const val HOW_DOES_CASH_BACK_WORK = "how does cash back work"

        /**
         * Use this method to navigate to the [SavingsCenterEducationActivity]
         *
         * @param context the Context used to create the Intent.
         * @return the Intent which invoke [SavingsCenterEducationActivity]
         */
        fun newInstance(context: Context): Intent {
            // Callers start the returned explicit Intent themselves, and no extras are set on it.
            return Intent(context, SavingsCenterEducationActivity::class.java)
        }
    }
}
