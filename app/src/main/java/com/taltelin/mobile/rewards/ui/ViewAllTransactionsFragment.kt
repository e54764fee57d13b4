/*
 * Lists the transactions of the TransactionCollection passed through build. On each state from the
 * activity's LoyaltyRewardsViewModel it picks the primary, secondary or combined transactions and
 * rebuilds every row. A tapped row is handed back to the view model through transactionClicked.
 */
package com.taltelin.mobile.rewards.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.rewards.domain.TransactionCollection
import com.taltelin.mobile.rewards.service.domain.data.displayDate

/**
 * Every transaction of the chosen fuel month(s); a row opens its details.
 */
class ViewAllTransactionsFragment : AbstractFragment() {

    /**
     * The activity's view model, created before this screen can be reached.
     */
    private val viewModel: LoyaltyRewardsViewModel
        get() = ViewModelProviders.of(requireActivity()).get(LoyaltyRewardsViewModel::class.java)

    /**
     * Missing arguments, or a value that is not a TransactionCollection, fall back to ALL. A
     * fragment made without build therefore lists both months.
     */
    private val collection: TransactionCollection
        get() = arguments?.getSerializable(EXTRA_COLLECTION) as? TransactionCollection ?: TransactionCollection.ALL

    override fun getLayoutId() = R.layout.fragment_rewards_all_transactions

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.rewards_transactions_list)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // rows are not added to a layout that is gone.
        viewModel.stateUpdates().observe(viewLifecycleOwner, Observer { state ->
            val transactions = when (collection) {
                TransactionCollection.PRIMARY -> state.primaryFuelPointsSummary.transactions
                TransactionCollection.SECONDARY -> state.secondaryFuelPointsSummary.transactions
                // ALL lists the primary month's transactions first, then the secondary month's,
                // each in the order its summary holds them.
                TransactionCollection.ALL ->
                    state.primaryFuelPointsSummary.transactions + state.secondaryFuelPointsSummary.transactions
            }
            // Each state replaces the whole list; without this, every emission would append a
            // duplicate set of rows.
            list.removeAllViews()
            transactions.forEach { transaction ->
                val row = LayoutInflater.from(view.context).inflate(R.layout.rewards_transaction_row, list, false)
                row.findViewById<TextView>(R.id.transaction_date).text = transaction.displayDate()
                row.findViewById<TextView>(R.id.transaction_amount).text =
                    if (transaction.pointsAdded == 0) "-${transaction.pointsDeducted}" else "+${transaction.pointsAdded}"
                row.findViewById<TextView>(R.id.points_balance).text = transaction.pointsBalance.toString()
                // Each listener captures its own transaction, so a tap reports that row's data,
                // not a position.
                row.setOnClickListener { viewModel.transactionClicked(transaction) }
                list.addView(row)
            }
        })
    }

    companion object {
        private const val EXTRA_COLLECTION = "EXTRA_COLLECTION"

        /**
         * Enums are Serializable, so the choice survives fragment recreation and is read back by
         * collection.
         */
        fun build(transactionCollection: TransactionCollection) = ViewAllTransactionsFragment().apply {
            arguments = Bundle().apply { putSerializable(EXTRA_COLLECTION, transactionCollection) }
        }
    }
}
