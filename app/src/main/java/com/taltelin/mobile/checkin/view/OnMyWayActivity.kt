/*
 * Hosts the on-my-way screen for a single order. Callers start it with the intent from
 * buildIntent, which carries the order number. onCreate inflates the layout and then copies that
 * number into the CheckInViewModel, which fragments share.
 */
package com.taltelin.mobile.checkin.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.checkin.CheckInViewModel
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import javax.inject.Inject

class OnMyWayActivity : AbstractFragmentActivity() {

    companion object {
        private const val extraOrderNumber = "extra order number"

        /**
         * The extra key is private, so building the intent here is how the order number gets
         * attached.
         */
        fun buildIntent(context: Context, orderNumber: String): Intent {
            return Intent(context, OnMyWayActivity::class.java).apply {
                putExtra(extraOrderNumber, orderNumber)
            }
        }
    }

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    /**
     * Scoped to this activity, so fragments using activityViewModels with the same factory get
     * this instance.
     */
    val viewModel by viewModels<CheckInViewModel> { vmFactory }

    val orderNumber: String
        get() = intent.getStringExtra(extraOrderNumber) ?: "no order number"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.on_my_way_activity)
        // Runs on every creation, including recreation, so orderId is set again from the intent
        // each time.
        viewModel.orderId = orderNumber
    }
}
