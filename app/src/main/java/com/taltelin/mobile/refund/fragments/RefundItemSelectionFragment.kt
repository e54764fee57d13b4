/*
 * Shows the items of the shared receipt in a list so the user can set a refund quantity for each.
 * The RefundViewModel is scoped to the activity, so these lists and the receipt are the same ones
 * the other refund fragments read and write. onViewCreated builds the adapter from
 * viewModel.receipt first, then observes refundableItems, whose emissions replace the adapter's
 * list. Quantity changes come back through setQuantityForItem and go straight to the view model.
 * Analytics for the page are sent on every resume.
 */
package com.taltelin.mobile.refund.fragments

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
import com.taltelin.mobile.refund.adapters.RefundItemSelectionAdapter
import com.taltelin.mobile.refund.contracts.RefundItemSelectionHost
import com.taltelin.mobile.refund.model.RefundItem

/**
 * This fragment obtains refund items of user's selection
 */
class RefundItemSelectionFragment :
    AbstractFragment(),
    RefundItemSelectionHost {

    /**
     * Taken from the activity, so every fragment of the same activity that asks for
     * RefundViewModel gets this one instance; lazy because requireActivity throws before the
     * fragment is attached.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(RefundViewModel::class.java)
    }

    /**
     * Assigned in initAdapter during onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: RefundItemSelectionAdapter

    override fun getLayoutId(): Int {
        return R.layout.refund_item_selection_fragment
    }

    companion object {
        const val TAG = "Refund Item Selection Fragment"

        fun newInstance(): RefundItemSelectionFragment {
            return RefundItemSelectionFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before initObservers, because the observer writes into the adapter created
        // here.
        initAdapter(viewModel.receipt)
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from another screen, not only on first display.
        getTaltelinContext().getComponent(AnalyticsManager::class.java)
            .sendScenarioAnalytics(
                InitAppScenario(
                    AnalyticsPageName.Exchange.AskForRefund
                )
            )
    }

    /**
     * Initialize the adapter and bind it to the recycler view
     * @param receipt receipt to display
     */
    private fun initAdapter(receipt: Receipt) {
        adapter = RefundItemSelectionAdapter(this, receipt)
        // Stable ids let RecyclerView keep each row's identity when updateList replaces the data.
        adapter.setHasStableIds(true)
        // The cast below throws ClassCastException if the item animator is not a
        // SimpleItemAnimator; turning off change animations stops rows from cross-fading when a
        // quantity change rebinds them.
        requireView().findViewById<RecyclerView>(R.id.refund_item_selection_list).adapter = adapter
        (requireView().findViewById<RecyclerView>(R.id.refund_item_selection_list).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        // Tells RecyclerView its own size does not depend on the adapter's contents, so changes to
        // the items do not force a full relayout.
        requireView().findViewById<RecyclerView>(R.id.refund_item_selection_list).setHasFixedSize(true)
    }

    /**
     * Initialize observers on the view model.
     */
    private fun initObservers() {
        // Every emitted list replaces the adapter's contents. Delivery stops when this fragment's
        // view lifecycle is inactive.
        viewModel.refundableItems.observe(viewLifecycleOwner, Observer<List<RefundItem>> {
            adapter.updateList(it)
        })
    }

    /**
     * The adapter's list is not touched here; it is replaced only by the refundableItems observer.
     */
    override fun setQuantityForItem(index: Int, quantity: Int) {
        viewModel.setQuantityForItem(index, quantity)
    }
}
