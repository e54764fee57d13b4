/*
 * Hosts the Walgreens onboarding screen. newInstance builds the launch Intent carrying the store,
 * campaign and customer ids, any of which may be null. onCreate inflates the welcome layout, shows
 * a toolbar without home or up navigation, and gets WalgreensViewModel from the injected factory.
 * Only on a fresh start does it copy the three ids into the view model and place
 * WalgreensWelcomeFragment in the content container. After recreation, the retained view model and
 * the restored fragment carry the earlier state.
 */
package com.taltelin.mobile.thirdpartyintegration.walgreens.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.thirdpartyintegration.walgreens.viewmodel.WalgreensViewModel
import com.taltelin.mobile.ui.R

import javax.inject.Inject

internal class WalgreensOnboardingActivity : AbstractFragmentActivity() {

    /**
     * Scoped to this activity by ViewModelProviders, so the same instance survives configuration
     * changes.
     */
    private lateinit var viewModel: WalgreensViewModel

    /**
     * Must be injected before onCreate reaches the ViewModelProviders call, or the lateinit read
     * throws.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.apply {
            setHomeButtonEnabled(false)
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowHomeEnabled(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.taltelin.mobile.R.layout.activity_walgreens_welcome)

        setupToolbar()

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(WalgreensViewModel::class.java)
        // Guarded so that recreation neither overwrites the view-model ids nor stacks a second
        // welcome fragment.
        if (savedInstanceState == null) {
            updateViewModel()
            addFragment()
        }
    }

    private fun updateViewModel() {
        // getStringExtra returns null for an absent extra, so each id may end up null.
        viewModel.storeId = intent.getStringExtra(EXTRA_STORE_ID)
        viewModel.campaignId = intent.getStringExtra(EXTRA_CAMPAIGN_ID)
        viewModel.customerId = intent.getStringExtra(EXTRA_CUSTOMER_ID)
    }

    private fun addFragment() {
        supportFragmentManager
            .beginTransaction()
            .replace(
                com.owensmarket.mobile.R.id.content_container,
                WalgreensWelcomeFragment.newInstance(),
                "WalgreensWelcomeFragmentTag"
            )
            .commit()
    }

    companion object {
        private const val EXTRA_STORE_ID = "EXTRA_STORE_ID"
        private const val EXTRA_CAMPAIGN_ID = "EXTRA_CAMPAIGN_ID"
        private const val EXTRA_CUSTOMER_ID = "EXTRA_CUSTOMER_ID"

        @JvmStatic
        fun newInstance(
            context: Context,
            storeId: String?,
            campaignId: String?,
            customerId: String?
        ): Intent {
            val intent = Intent(context, WalgreensOnboardingActivity::class.java)
            // These keys must match the ones read back in updateViewModel.
            with(intent) {
                putExtra(EXTRA_CAMPAIGN_ID, campaignId)
                putExtra(EXTRA_CUSTOMER_ID, customerId)
                putExtra(EXTRA_STORE_ID, storeId)
            }

            return intent
        }
    }
}
