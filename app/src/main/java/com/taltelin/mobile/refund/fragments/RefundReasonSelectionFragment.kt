/*
 * Lists the items chosen for refund and lets the user pick a reason for each item or remove one.
 * Every change is written to the activity-scoped RefundViewModel. The list is fed only by the
 * itemsToRefund observer; when that emits an empty list, the fragment asks the host to go back.
 * Picking a reason opens RefundReasonDialogFragment with the row position, and the dialog writes
 * its result to the same view model. onAttach requires the activity to be a RefundHost, and
 * onDetach clears the reference.
 */
package com.taltelin.mobile.refund.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.mypurchases.common.model.Receipt
import com.taltelin.mobile.refund.RefundViewModel
import com.taltelin.mobile.refund.adapters.RefundReasonSelectionAdapter
import com.taltelin.mobile.refund.contracts.RefundHost
import com.taltelin.mobile.refund.contracts.RefundReasonSelectionHost
import com.taltelin.mobile.refund.model.RefundItem

/**
 * This fragment obtains the reasons for the items to refund
 */
class RefundReasonSelectionFragment :
    AbstractFragment(),
    RefundReasonSelectionHost {

    companion object {
        fun newInstance(): RefundReasonSelectionFragment {
            return RefundReasonSelectionFragment()
        }
        val TAG = "Refund Reason Selection Fragment"
    }

    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(RefundViewModel::class.java)
    }

    lateinit var adapter: RefundReasonSelectionAdapter

    /**
     * Null outside the attach–detach window, so the safe call in the observer does nothing then.
     */
    var host: RefundHost? = null

    override fun getLayoutId(): Int {
        return R.layout.refund_reason_selection_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must precede initObservers, since the observer writes into this adapter.
        initAdapter(viewModel.receipt)
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only the first.
        getTaltelinContext().getComponent(AnalyticsManager::class.java)
            .sendScenarioAnalytics(InitAppScenario(AnalyticsPageName.Exchange.RefundReason))
    }

    /**
     * Initialize the adapter and attach it to the recycler view
     * @param receipt Receipt of the items to refund
     */
    private fun initAdapter(receipt: Receipt) {
        adapter = RefundReasonSelectionAdapter(this, receipt)
        requireView().findViewById<RecyclerView>(R.id.refund_reason_selection_list).adapter = adapter
        (requireView().findViewById<RecyclerView>(R.id.refund_reason_selection_list).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
    }

    /**
     * Set up observers on the view model
     */
    private fun initObservers() {
        viewModel.itemsToRefund.observe(viewLifecycleOwner, Observer<List<RefundItem>> {
            // An empty list, for example after the last item is removed, sends the user back
            // through the host instead of showing an empty screen.
            if (it.isEmpty()) {
                host?.onBackPressed()
            } else {
                adapter.updateList(it)
            }
        })
    }

    /**
     * listPosition becomes the dialog's item index for setReasonForItem, so it has to index the
     * same list the view model holds.
     */
    override fun showReasonBottomSheet(listPosition: Int) {
        val dialog = RefundReasonDialogFragment.newInstance(listPosition)

        // requireFragmentManager throws IllegalStateException if the fragment is not attached.
        dialog.show(requireFragmentManager(), RefundReasonDialogFragment.TAG)
    }

    override fun removeItemAt(index: Int) {
        // The row disappears only when itemsToRefund re-emits; the adapter is not changed here.
        viewModel.removeItemToRefund(index)
    }

    override fun onAttach(context: Context) {
        // Fails fast with IllegalStateException and this message if the activity is not a
        // RefundHost.
        check(context is RefundHost) {
            "${RefundReasonSelectionFragment::class.java.simpleName} must be attached to a RefundHost"
        }

        // The check above smart-casts context to RefundHost.
        host = context

        super.onAttach(context)
    }

    override fun onDetach() {
        // Dropping the reference keeps a detached fragment from holding on to the activity.
        host = null

        super.onDetach()
    }
}
