package com.taltelin.mobile.savings.landing.view

import android.os.Bundle
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.ui.R

/**
 * Activity hosting the Savings Center fragment.
 */
class SavingsCenterActivity : AbstractMenuFragmentActivity() {

    override fun getLayoutId(): Int =
        com.taltelin.mobile.R.layout.savings_center_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(R.id.toolbar))
        val actionBar = this.supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = getString(com.taltelin.mobile.R.string.bottom_nav_savings)
        }
        // Runs only on first creation; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            swapSavingsCenterFragment()
        }
    }

    /**
     * Replace the contents of the savings center container with a new [SavingsCenterFragment].
     */
    private fun swapSavingsCenterFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(com.taltelin.mobile.R.id.savings_center_container, SavingsCenterFragment.build())
        // commit() runs asynchronously. Calling it here is before state is saved, so it cannot hit
        // the state-loss exception.
        transaction.commit()
    }

    override fun getNavigationMenuSelectionId(): Int =
        51
}
