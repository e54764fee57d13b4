/*
 * Hosts the My Purchases orders screens in one child container and turns the shared view models'
 * signals into screens and activities. Each navState value decides which child fragment fills the
 * container: the list, the details or the receipt image. The action view model's events start
 * other activities, show or hide a progress dialog, ask for confirmation or show errors. Both view
 * models are scoped to the activity, so sibling fragments that post to them reach this fragment.
 * Every observer is bound to viewLifecycleOwner, so it is registered in onViewCreated and dropped
 * with the view.
 */
package com.taltelin.mobile.mypurchases.common.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.taltelin.mobile.R
import com.taltelin.mobile.checkin.view.CheckInActivity
import com.taltelin.mobile.checkin.view.OnMyWayActivity
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modifyorder.view.ModifyOrderActivity
import com.taltelin.mobile.mypurchases.MyPurchasesStateViewModel
import com.taltelin.mobile.mypurchases.actions.MyPurchasesActionViewModel
import com.taltelin.mobile.mypurchases.addallresult.AddAllResultActivity
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesState
import com.taltelin.mobile.mypurchases.details.view.MyPurchasesDetailsFragment
import com.taltelin.mobile.mypurchases.list.view.MyPurchasesListFragment
import com.taltelin.mobile.mypurchases.receiptimage.view.ReceiptImageFragment
import com.taltelin.mobile.refund.RefundActivity
import com.taltelin.mobile.returns.utility.isRefundRedesignEnabled
import com.taltelin.mobile.returns.utility.toReturnableOrder
import com.taltelin.mobile.returns.view.ReturnsActivity
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment

import javax.inject.Inject

/**
 * The orders tab: shows the purchase list, a purchase's details or its receipt image as the
 * navigation state says, and carries out the actions taken on a purchase (check in, on my way,
 * modify, cancel, refund, add all to cart).
 */
class MyPurchasesOrdersFragment : AbstractFragment() {

    /**
     * Read only by the refund handler, to choose between the returns flow and the older refund
     * screen.
     */
    @Inject
    lateinit var config: ConfigurationComponent

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * activityViewModels hands every fragment of the same activity the same instances;
     * viewModelFactory must be injected before these are first read in onViewCreated, or the
     * lateinit access throws.
     */
    private val stateViewModel: MyPurchasesStateViewModel by activityViewModels { viewModelFactory }
    private val actionViewModel: MyPurchasesActionViewModel by activityViewModels { viewModelFactory }

    override fun getLayoutId(): Int = R.layout.my_purchases_orders_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new state replaces what the container shows; the same state seen again is absorbed by
        // show, so no fragment is rebuilt.
        stateViewModel.navState.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is MyPurchasesState.List -> show(MyPurchasesListFragment.FRAGMENT_TAG) { MyPurchasesListFragment.newInstance() }
                is MyPurchasesState.Details -> show(MyPurchasesDetailsFragment.FRAGMENT_TAG) { MyPurchasesDetailsFragment.newInstance() }
                // Matched by equality rather than by type, unlike the other two states.
                MyPurchasesState.ReceiptImage -> show(RECEIPT_IMAGE_TAG) { ReceiptImageFragment() }
            }
        })
        observeActions()
    }

    /**
     * Returns early when a fragment with this tag is already added, so a redelivered state (for
     * example after the view is recreated) keeps the current fragment and its state; build runs
     * only when a replacement happens.
     */
    private fun show(tag: String, build: () -> Fragment) {
        if (childFragmentManager.findFragmentByTag(tag)?.isAdded == true) {
            return
        }
        // commitAllowingStateLoss lets the swap go through even after the state was saved, at the
        // price of the change not surviving a restore.
        childFragmentManager.beginTransaction()
            .replace(R.id.my_purchases_orders_container, build(), tag)
            .commitAllowingStateLoss()
    }

    /**
     * run makes the action view model the receiver, so its events and takeAction are used without
     * a prefix.
     */
    private fun observeActions() = actionViewModel.run {
        goToCheckInEvent.observe(viewLifecycleOwner, Observer { orderId ->
            startActivity(CheckInActivity.buildIntent(requireContext(), orderId))
        })
        goToOnMyWayEvent.observe(viewLifecycleOwner, Observer { orderId ->
            startActivity(OnMyWayActivity.buildIntent(requireContext(), orderId))
        })
        goToModifyEvent.observe(viewLifecycleOwner, Observer { (details, store) ->
            startActivity(ModifyOrderActivity.buildIntent(requireContext(), details, store))
        })
        goToRefundEvent.observe(viewLifecycleOwner, Observer { details ->
            // the refund redesign takes the purchase to the returns flow
            startActivity(
                if (config.isRefundRedesignEnabled()) ReturnsActivity.buildIntent(requireContext(), details.toReturnableOrder())
                else RefundActivity.buildIntentForRefund(requireContext(), details.toReceipt())
            )
        })
        goToAddAllEvent.observe(viewLifecycleOwner, Observer { result ->
            startActivity(AddAllResultActivity.buildIntent(requireContext(), result))
        })
        // Any progress dialog already shown is dismissed first, so a null message only hides it
        // and a new message replaces it instead of stacking a second one.
        showLoadingEvent.observe(viewLifecycleOwner, Observer { message ->
            (childFragmentManager.findFragmentByTag(PROGRESS_TAG) as? ProgressDialogFragment)?.dismissAllowingStateLoss()
            message?.let {
                ProgressDialogFragment.buildProgressDialogFragment(it.message, false).show(childFragmentManager, PROGRESS_TAG)
            }
        })
        // Actions with no prompt are ignored here; confirming calls takeAction with the same
        // details and action, and cancel only closes the dialog.
        promptForInputEvent.observe(viewLifecycleOwner, Observer { (details, action) ->
            val prompt = action.prompt ?: return@Observer
            AlertDialog.Builder(requireContext())
                .setTitle(prompt.title)
                .setMessage(prompt.message)
                .setPositiveButton(prompt.confirm) { _, _ -> takeAction(details, action) }
                .setNegativeButton(R.string.common_cancel, null)
                .show()
        })
        showErrorEvent.observe(viewLifecycleOwner, Observer { error ->
            error.display(requireContext())
        })
    }

    companion object {
        /**
         * The tags let show and the progress handler find their fragments in childFragmentManager,
         * so each must be unique there.
         */
        private const val RECEIPT_IMAGE_TAG = "MY PURCHASES RECEIPT IMAGE FRAGMENT"
        private const val PROGRESS_TAG = "MY PURCHASES PROGRESS"

        fun newInstance() = MyPurchasesOrdersFragment()
    }
}
