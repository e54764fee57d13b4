/*
 * Hosts the check-in flow for one order. buildIntent stores the order ID in the launching Intent,
 * and onCreate copies it into the CheckInViewModel before it sets up the toolbar and places the
 * landing fragment in the content container. The view model comes from the injected factory, so
 * vmFactory must be injected before viewModel is first read. CheckInLandingFragment gets the same
 * view model instance through the activity scope.
 */
package com.taltelin.mobile.checkin.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.checkin.CheckInViewModel
import com.taltelin.mobile.checkin.utils.CheckInAnalytics
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import javax.inject.Inject

/**
 * Shows the in store check in screen
 */
class CheckInActivity : AbstractFragmentActivity() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access, which is setUpOrderId during onCreate, so the injected
     * factory is needed by then.
     */
    val viewModel: CheckInViewModel by viewModels { vmFactory }

    private fun setUpActionBar() {
        val toolbar = findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        // Fails with an IllegalStateException naming this class if the layout's toolbar did not
        // produce an action bar.
        checkNotNull(actionBar) { "${CheckInActivity::class.java.name} requires an ActionBar" }

        actionBar.setHomeButtonEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.check_in_activity)

        // The order ID is stored before the fragment is added, so the fragment can read
        // viewModel.orderId when its view is created.
        setUpOrderId()
        setUpActionBar()
        loadLandingFragment()
    }

    private fun setUpOrderId() {
        // A launch without the extra fails here, so the screen cannot exist without an order ID;
        // buildIntent always adds one.
        viewModel.orderId = intent.getStringExtra(extraOrderId)
                ?: throw Exception("Check in must have an order ID")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The Up arrow acts like the back button instead of navigating to a parent activity.
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun loadLandingFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
                R.id.check_in_content_view,
                CheckInLandingFragment.create(),
        )
        transaction.commit()

        // Runs on every onCreate, so a recreated activity logs the event again.
        CheckInAnalytics.checkInLoaded()
    }

    companion object {
        /**
         * The one key used both to write the extra in buildIntent and to read it in setUpOrderId.
         */
        private const val extraOrderId = "EXTRA ORDER ID"

        fun buildIntent(
                context: Context,
                orderId: String,
        ): Intent {
            return Intent(context, CheckInActivity::class.java).apply {
                putExtra(extraOrderId, orderId)
            }
        }
    }
}
