/*
 * Shows one month of fuel points, either the primary or the secondary month, depending on a
 * boolean that build stores in the fragment arguments. The view model comes from the activity
 * scope, so sibling fragments in the same activity share it. onCreate must fetch the view model
 * before onViewCreated wires clicks and starts observing state. Each state emission selects the
 * matching summary and passes it to updateView, which fills the labels, expiry and savings text,
 * and then the three transaction rows. Locator clicks open the fuel-only store locator, and the
 * view-all and row clicks are reported back to the view model.
 */
package com.taltelin.mobile.rewards.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.rewards.domain.TransactionCollection
import com.taltelin.mobile.rewards.service.domain.data.displayDate
import com.taltelin.mobile.rewards.ui.LoyaltyRewardsViewModel.FuelPointsSummary
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity
import javax.inject.Inject
import org.threeten.bp.format.DateTimeFormatter

class MonthRewardsDetailFragment : AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first use and reused for each expiry label; a single-digit month or day prints
     * without a leading zero.
     */
    private val shortDateFormat: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern("M/d/yyyy")
    }

    /**
     * Read from the arguments on every access; if the arguments or the key are missing, the
     * fragment falls back to false and shows the secondary month.
     */
    private val isPrimary
        get() = arguments?.getBoolean(IS_PRIMARY) ?: false

    private lateinit var viewModel: LoyaltyRewardsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to requireActivity rather than this fragment, so both month fragments see the
        // same state; viewModelFactory must already be injected here, or the lateinit access
        // throws.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(LoyaltyRewardsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_month_rewards_detail, container, false)
    }

    override fun updateActionBar() {
        activity?.setTitle(R.string.loyalty_rewards_main_toolbar_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LinearLayout>(R.id.month).background = ContextCompat.getDrawable(
                requireContext(), if (isPrimary) R.drawable.background_rewards_points_primary else R.drawable.background_rewards_points_secondary)

        requireView().findViewById<TextView>(R.id.rewards_fuel_points_label).setText(
                if (isPrimary) R.string.loyalty_rewards_default_fuel_points_label else R.string.loyalty_rewards_secondary_fuel_points_label)

        // The secondary fragment shows the same fuel-only store locator as the primary one.
        requireView().findViewById<LinearLayout>(R.id.rewards_fuel_locator_button).setOnClickListener {
            val intent = StoreLocatorFragmentActivity.getIntentForFuelOnly(requireContext())
            requireActivity().startActivity(intent)
        }

        requireView().findViewById<Button>(R.id.view_all_transactions).setOnClickListener {
            // Passes the collection matching this fragment's month, so the view model knows which
            // transaction list to open.
            viewModel.viewAllTransactionsClicked(if (isPrimary) TransactionCollection.PRIMARY else TransactionCollection.SECONDARY)
        }

        val context = requireContext()
        // The primary month uses inverse ink over its primary background, and the secondary month
        // uses neutral ink.
        val primaryInkColor = context.resolveColorAttribute(if (isPrimary) R.attr.inkInverse else R.attr.inkNeutral)
        requireView().findViewById<TextView>(R.id.rewards_fuel_month).setTextColor(primaryInkColor)
        requireView().findViewById<TextView>(R.id.rewards_fuel_points_value).setTextColor(primaryInkColor)
        requireView().findViewById<TextView>(R.id.rewards_fuel_points_label).setTextColor(primaryInkColor)

        val secondaryInkColor = context.resolveColorAttribute(if (!isPrimary) R.attr.inkNeutral else R.attr.inkInverse)
        requireView().findViewById<TextView>(R.id.rewards_fuel_points_value).setTextColor(secondaryInkColor)

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and does
        // not outlive it; each emission rebinds the whole summary.
        viewModel.stateUpdates().observe(viewLifecycleOwner, Observer { state ->
            if (isPrimary) updateView(state.primaryFuelPointsSummary) else updateView(state.secondaryFuelPointsSummary)
        })
    }

    /**
     * Needs an attached view, because every lookup goes through requireView, which throws before
     * onCreateView or after the view is destroyed.
     */
    fun updateView(fuelPointsSummary: FuelPointsSummary) {
        requireView().findViewById<TextView>(R.id.rewards_fuel_month).text = fuelPointsSummary.monthText
        requireView().findViewById<TextView>(R.id.rewards_fuel_points_value).text = fuelPointsSummary.points
        requireView().findViewById<TextView>(R.id.points_earned_value).text = fuelPointsSummary.pointsAdded
        requireView().findViewById<TextView>(R.id.points_redeemed_value).text = fuelPointsSummary.pointsRedeemed
        // Fills the expiry string with the month from pointsExpireSummary and its end date,
        // formatted by shortDateFormat.
        requireView().findViewById<TextView>(R.id.loyalty_month_rewards_expires_in_label).text = getString(
                R.string.loyalty_rewards_month_expiry,
                fuelPointsSummary.pointsExpireSummary.month,
                fuelPointsSummary.pointsExpireSummary.endDate.format(shortDateFormat))
        requireView().findViewById<TextView>(R.id.point_activity_header).text = getString(
                R.string.loyalty_rewards_month_points_header_text, fuelPointsSummary.pointsExpireSummary.month)

        // When points are insufficient, the savings line is hidden and its old text is left
        // unchanged.
        if (fuelPointsSummary.insufficientPoints) {
            requireView().findViewById<TextView>(R.id.save_text).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.save_text).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.save_text).text = getString(R.string.loyalty_rewards_fuel_savings, fuelPointsSummary.fuelSavings)
        }

        bindTransactions(fuelPointsSummary)
    }

    // Shows up to three most recent transactions; rows without a transaction are hidden.
    private fun bindTransactions(fuelPointsSummary: FuelPointsSummary) {
        // A list of five keeps only the first three, and an empty list hides all three rows.
        val transactions = fuelPointsSummary.transactions.take(3)
        val transactionViews = listOf<View>(
            requireView().findViewById(R.id.transaction_one),
            requireView().findViewById(R.id.transaction_two),
            requireView().findViewById(R.id.transaction_three))

        // For example, with two transactions getOrNull returns null at index 2, so the third row
        // is set to GONE and skipped.
        transactionViews.forEachIndexed { index, view ->
            val transaction = transactions.getOrNull(index)

            view.visibility = if (transaction == null) View.GONE else View.VISIBLE

            transaction?.run {
                view.findViewById<TextView>(R.id.transaction_date).text = this.displayDate()
                // A transaction with pointsAdded 0 and pointsDeducted 50 shows "-50" in negative
                // ink; pointsAdded 20 shows "+20" in positive ink.
                view.findViewById<TextView>(R.id.transaction_amount).text =
                    if (this.pointsAdded == 0) "-${this.pointsDeducted}" else "+${this.pointsAdded}"
                view.findViewById<TextView>(R.id.transaction_amount).setTextColor(
                    requireContext().resolveColorAttribute(
                        if (this.pointsAdded == 0) R.attr.inkNegative else R.attr.inkPositive))
                view.findViewById<TextView>(R.id.points_balance).text = this.pointsBalance.toString()

                // The listener is replaced on every bind, so a click always reports the
                // transaction currently shown in that row.
                view.setOnClickListener {
                    viewModel.transactionClicked(this)
                }
            }
        }
    }

    companion object {

        const val TAG = "MonthRewardsDetailFragment"
        /**
         * Key under which build stores the flag and isPrimary reads it back.
         */
        const val IS_PRIMARY = "IS_PRIMARY"

        /**
         * Use this rather than the constructor, so the month flag is in the arguments and survives
         * recreation.
         */
        fun build(isPrimaryMonth: Boolean) = MonthRewardsDetailFragment().apply {
            arguments = Bundle().apply {
                putBoolean(IS_PRIMARY, isPrimaryMonth)
            }
        }
    }
}
