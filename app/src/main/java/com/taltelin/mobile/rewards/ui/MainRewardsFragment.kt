/*
 * Shows the loyalty rewards summary screen: two monthly fuel point summaries, an optional
 * points-expiry notice, year-to-date savings and up to three recent transactions. On creation it
 * asks the activity-scoped view model to record its init scenario and load summaries. Once the
 * view exists it wires click listeners and observes the view model's state stream, redrawing every
 * widget on each emission. Most clicks are forwarded to the view model, while the fuel locator and
 * customer service buttons start activities directly, and a progress dialog tagged
 * "ProgressDialog" follows the state's loading flag.
 */
package com.taltelin.mobile.rewards.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.customerfeedback.CustomerServiceFragmentActivity
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.rewards.domain.TransactionCollection
import com.taltelin.mobile.rewards.service.domain.data.displayDate
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import kotlinx.android.synthetic.main.fragment_rewards_main.*
import java.text.MessageFormat
import javax.inject.Inject

class MainRewardsFragment : AbstractFragment() {

    /**
     * Must be injected before viewModel is first read, because the delegate below uses this
     * factory when it creates the view model.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    // Shared with the hosting activity, created through the injected factory
    private val viewModel: LoyaltyRewardsViewModel by activityViewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs in onCreate, so it is not repeated when only the view is recreated; results reach
        // the screen through the observer registered in onViewCreated.
        viewModel.sendMainFragmentInitAppScenario()
        viewModel.loadRewardsSummaries()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        bindViewModel()
    }

    private fun setupListeners() {
        rewards_annual_savings_label.text = BannerizeHelper.bannerize(
            requireContext(),
            com.taltelin.mobile.R.string.loyalty_rewards_year_to_date_savings_text,
            taltelinContext
        )
        rewards_fuel_locator_button.setOnClickListener {
            requireActivity().startActivity(StoreLocatorFragmentActivity.getIntentForFuelOnly(requireContext()))
        }
        about_rewards_button.setOnClickListener { viewModel.aboutRewardsButtonClicked() }
        rewards_customer_service_button.setOnClickListener {
            val serviceIntent = CustomerServiceFragmentActivity.buildCustomerServiceFragmentActivityIntent(requireContext(), "", null)
            requireActivity().startActivity(serviceIntent)
        }
        primary_month.setOnClickListener { viewModel.primaryMonthClicked() }
        secondary_month.setOnClickListener { viewModel.secondaryMonthClicked() }
        view_all_transactions.setOnClickListener { viewModel.viewAllTransactionsClicked(TransactionCollection.ALL) }
    }

    private fun bindViewModel() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so the
        // synthetic view references are only touched while the view exists.
        viewModel.stateUpdates().observe(
            viewLifecycleOwner,
            Observer { rewardsState ->
                rewards_fuel_month_primary.text = rewardsState.primaryFuelPointsSummary.monthText
                rewards_fuel_points_value_primary.text = rewardsState.primaryFuelPointsSummary.points

                rewards_fuel_month_secondary.text = rewardsState.secondaryFuelPointsSummary.monthText
                rewards_fuel_points_value_secondary.text = rewardsState.secondaryFuelPointsSummary.points

                // Icon and label visibility both follow whether an expiry summary exists; the
                // label text below is only rewritten when it does.
                if (rewardsState.pointsExpireSummary != null) {
                    loyalty_rewards_expires_in_icon.visibility = View.VISIBLE
                    loyalty_rewards_expires_in_label.visibility = View.VISIBLE
                } else {
                    loyalty_rewards_expires_in_icon.visibility = View.GONE
                    loyalty_rewards_expires_in_label.visibility = View.GONE
                }
                rewardsState.pointsExpireSummary?.let {
                    // The day count is first formatted into the day string with MessageFormat, and
                    // that result becomes the second argument of the outer expiry text, after the
                    // month.
                    loyalty_rewards_expires_in_label.text = getString(
                        com.taltelin.mobile.R.string.loyalty_rewards_expire_text_data,
                        it.month,
                        MessageFormat.format(
                            getString(com.taltelin.mobile.R.string.loyalty_rewards_expire_day),
                            it.days
                        )
                    )
                }

                rewards_year_to_date_savings.text = rewardsState.yearToDateBalance

                bindTransactions(rewardsState)

                // Each emission either shows or dismisses the dialog, so the final non-loading
                // state always closes it.
                if (rewardsState.loading) {
                    showProgressDialogFragment()
                } else if (!rewardsState.loading) {
                    hideProgressDialogFragment()
                }
            }
        )
    }

    private fun bindTransactions(rewardsState: LoyaltyRewardsViewModel.ScreenState) {
        // Primary transactions come before secondary ones, so with 2 primary and 4 secondary, the
        // rows show both primary ones and then the first secondary one.
        val allTransactions = rewardsState.primaryFuelPointsSummary.transactions + rewardsState.secondaryFuelPointsSummary.transactions
        val transactions = allTransactions.take(3)
        rewards_fuel_programs_header.isVisible = transactions.isNotEmpty()

        listOf<View>(
            transaction_one,
            transaction_two,
            transaction_three
        ).forEachIndexed { index, row ->
            val transaction = transactions.getOrNull(index)
            // Rows past the available count are hidden, and the header above is hidden when there
            // are none at all.
            row.isVisible = transaction != null
            if (transaction != null) {
                row.findViewById<TextView>(com.taltelin.mobile.R.id.transaction_date).text = transaction.displayDate()
                // A zero pointsAdded is treated as a deduction, so pointsDeducted 50 shows "-50";
                // otherwise only pointsAdded is shown, for example "+20".
                row.findViewById<TextView>(com.taltelin.mobile.R.id.transaction_amount).text = if (transaction.pointsAdded == 0) {
                    "-${transaction.pointsDeducted}"
                } else {
                    "+${transaction.pointsAdded}"
                }
                // Colour uses the same zero-pointsAdded test as the sign, so a "-" amount is drawn
                // in the negative ink.
                row.findViewById<TextView>(com.taltelin.mobile.R.id.transaction_amount).setTextColor(
                    requireContext().resolveColorAttribute(
                        if (transaction.pointsAdded == 0) com.taltelin.mobile.R.attr.inkNegative else com.taltelin.mobile.R.attr.inkPositive
                    )
                )
                row.findViewById<TextView>(com.taltelin.mobile.R.id.points_balance).text = transaction.pointsBalance.toString()
                // The listener captures this row's transaction, and each new emission replaces it
                // with the current one.
                row.setOnClickListener {
                    viewModel.transactionClicked(transaction)
                }
            }
        }
    }

    private fun showProgressDialogFragment() {
        // Reuses a dialog already registered under the tag, or builds a new one if none is found.
        val dialogFragment =
            fragmentManager?.findFragmentByTag("ProgressDialog") as ProgressDialogFragment?
                ?: ProgressDialogFragment.buildProgressDialogFragment(com.taltelin.mobile.R.string.loyalty_rewards_loading, false)

        // Returns early when the dialog is already showing, so repeated loading emissions do not
        // show it again under the same tag.
        dialogFragment.dialog?.let { dialog ->
            if (dialog.isShowing) {
                return@showProgressDialogFragment
            }
        }

        dialogFragment.show(requireFragmentManager(), "ProgressDialog")
    }

    private fun hideProgressDialogFragment() {
        // Does nothing when no dialog with the tag is registered.
        val dialogFragment =
            fragmentManager?.findFragmentByTag("ProgressDialog") as ProgressDialogFragment?
        dialogFragment?.dismiss()
    }

    override fun updateActionBar() {
        activity?.setTitle(com.taltelin.mobile.R.string.loyalty_rewards_main_toolbar_title)
    }

    override fun getLayoutId(): Int {
        return com.taltelin.mobile.R.layout.fragment_rewards_main
    }

    /**
     * Feature name reported for this screen.
     */
    override fun getAnalyticsFeatureName(): String? = "Rewards"

    companion object {
        /**
         * Constant tag for this fragment.
         */
        const val TAG = "MainRewardsFragment"
    }
}
