/*
 * Renders the year-to-date balance and the points expiry from the activity-shared
 * LoyaltyRewardsViewModel. It first observes the state for the view's lifetime and then asks the
 * view model to load the summaries. Every state it emits rewrites both texts.
 */
package com.taltelin.mobile.rewards.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

/**
 * The year-to-date savings and when the current points expire.
 */
class DetailRewardsFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * activityViewModels shares one instance with the activity and its other fragments. The
     * factory is only read on first access, after injection has set it.
     */
    private val viewModel: LoyaltyRewardsViewModel by activityViewModels { viewModelFactory }

    override fun getLayoutId() = R.layout.fragment_rewards_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.stateUpdates().observe(viewLifecycleOwner, Observer { state ->
            view.findViewById<TextView>(R.id.rewards_detail_balance).text = state.yearToDateBalance
            // With no expiry summary the text is set to null, which clears it. Otherwise the month
            // and the day count fill the two placeholders of the format string.
            view.findViewById<TextView>(R.id.rewards_detail_expires).text = state.pointsExpireSummary?.let {
                getString(R.string.loyalty_rewards_expire_text_data, it.month, it.days.toString())
            }
        })
        // Runs each time the view is created, so returning to this screen requests a new load.
        viewModel.loadRewardsSummaries()
    }
}
