/*
 * Displays one loyalty rewards transaction, which buildTransactionDetailsFragment passes in as a
 * parcelable argument. Once the view exists, setupViews fills in the points amount, its
 * description, the store, the date and the running balance. Three places decide whether the
 * transaction was earned or redeemed, and all use the same test, pointsAdded greater than zero.
 * This keeps the sign, wording and colour consistent with each other.
 */
package com.taltelin.mobile.rewards.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.rewards.service.domain.data.RewardsProgramTransaction
import com.taltelin.mobile.rewards.service.domain.data.displayDateAndTime

/**
 * Fragment to show Loyalty Rewards Transaction Details.
 */
class TransactionDetailsFragment : AbstractFragment() {
    /**
     * Read again from the arguments on every access. Throws IllegalStateException when the
     * fragment was created without a transaction argument, so it must be built through
     * buildTransactionDetailsFragment.
     */
    private val transaction: RewardsProgramTransaction
        get() = arguments?.getParcelable(EXTRA_TRANSACTION) as? RewardsProgramTransaction
            ?: throw IllegalStateException()

    override fun updateActionBar() {
        activity?.setTitle(R.string.loyalty_rewards_transaction_detail_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        setPointsTextColor()
        requireView().findViewById<TextView>(R.id.trans_details_points).text = getPointsText()
        requireView().findViewById<TextView>(R.id.trans_details_points_desc)
            .text = getPointsDescriptionText()
        requireView().findViewById<TextView>(R.id.trans_details_store_title).text = getStoreInfo()
        requireView().findViewById<TextView>(R.id.trans_details_date).text = getTransactionDate()
        // The balance number is inserted into a formatted string resource rather than shown on its
        // own.
        requireView().findViewById<TextView>(R.id.trans_details_running_balance).text =
            getString(R.string.loyalty_rewards_running_balance_amount, getRunningBalance())
    }

    private fun getPointsText(): String {
        // A transaction with pointsAdded 0 and pointsDeducted 50 shows -50. Any positive
        // pointsAdded, such as 20, shows +20 and ignores the deducted amount.
        return if (transaction.pointsAdded > 0) "+${transaction.pointsAdded}" else "-${transaction.pointsDeducted}"
    }

    private fun getPointsDescriptionText(): String {
        // Uses the same test as getPointsText: 20 added gives "20 points earned at", and otherwise
        // the deducted count is shown as redeemed.
        return if (transaction.pointsAdded > 0) {
            "${transaction.pointsAdded} points earned at"
        } else {
            "${transaction.pointsDeducted} points redeemed at"
        }
    }

    private fun getStoreInfo(): String {
        // Falls back to the location's descriptive number when the vanity name is empty or
        // contains only whitespace.
        return transaction.storeVanityName.ifBlank { transaction.locationDescriptiveNumber }
    }

    private fun getTransactionDate(): String {
        return transaction.displayDateAndTime()
    }

    private fun getRunningBalance(): String {
        return transaction.pointsBalance.toString()
    }

    private fun setPointsTextColor() {
        // Earned points get the positive ink colour and everything else gets the negative ink
        // colour, both resolved from the current theme's attributes.
        if (transaction.pointsAdded > 0) {
            requireView().findViewById<TextView>(R.id.trans_details_points)
                .setTextColor(
                    requireContext().resolveColorAttribute(
                        R.attr.inkPositive
                    )
                )
        } else {
            requireView().findViewById<TextView>(R.id.trans_details_points)
                .setTextColor(
                    requireContext().resolveColorAttribute(
                        R.attr.inkNegative
                    )
                )
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_rewards_transaction_details

    companion object {
        private const val EXTRA_TRANSACTION = "EXTRA_TRANSACTION"
        const val TAG = "TransactionDetailsFragment"

        @JvmStatic
        fun buildTransactionDetailsFragment(transaction: RewardsProgramTransaction): TransactionDetailsFragment {
            // Stores the transaction under the key that the transaction getter reads back.
            return TransactionDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_TRANSACTION, transaction)
                }
            }
        }
    }
}
