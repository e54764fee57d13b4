/*
 * Shows the outcome of confirming an order change by watching the activity-scoped
 * ModifyOrderViewModel's confirmModifyState. A Loading state shows a spinner group, a
 * NewAuthorization state fills the order number, charge, total and EBT rows, and a Failure state
 * hides the spinner and raises one error dialog. The dialog's button steps the view model back. A
 * tappable "learn more" text opens a price disclaimer dialog. The injected factory must be in
 * place before the view model is first read in onViewCreated.
 */
package com.taltelin.mobile.modifyorder.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider

import com.taltelin.design.components.KdsMessage
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.components.PriceDisclaimerDialog
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modifyorder.datamodel.state.ConfirmModifyState
import com.taltelin.mobile.modifyorder.viewmodels.ModifyOrderViewModel
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.util.app.FormatUtil
import com.taltelin.mobile.util.app.TextViewHelper

import javax.inject.Inject

class ModifyPaymentFragment : AbstractFragment() {

    @Inject
    lateinit var errorMessenger: ErrorMessenger

    @Inject
    internal lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Lazily resolved and shared with every fragment of the host activity, so vmFactory is only
     * read on first access, after injection has set it.
     */
    private val viewModel: ModifyOrderViewModel by activityViewModels {
        vmFactory
    }

    /**
     * Stops a repeated Failure emission from stacking a second error dialog; only the dialog's
     * click listener clears it.
     */
    private var dialogIsShown = false

    companion object {
        const val FRAGMENT_TAG = "modify_payment"

        /**
         * Takes no arguments because all displayed data comes from the shared view model.
         */
        fun build(): ModifyPaymentFragment {
            return ModifyPaymentFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // allow fragments to set their own menu options
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping the themed text calls showLearnMore; the view must already exist here, since
        // requireView throws otherwise.
        TextViewHelper.createThemedTappableTextView(
            requireView().findViewById<TextView>(R.id.modify_payment_learn_more),
            R.string.modify_payment_learn_more,
            R.string.modify_payment_learn_more
        ) {
            showLearnMore()
        }

        // Registered only after the view exists, because every state handler looks views up
        // through requireView.
        setupObservers()
    }

    fun setupObservers() {
        // Tied to viewLifecycleOwner so callbacks stop when the view is destroyed. States other
        // than the three handled leave the current visibility unchanged.
        viewModel.confirmModifyState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ConfirmModifyState.Loading -> showConfirmModificationLoading()
                is ConfirmModifyState.NewAuthorization -> showConfirmModificationPayment(state)
                is ConfirmModifyState.Failure -> showConfirmModificationError()
                else -> { /* No-op */ }
            }
        }
    }

    private fun showConfirmModificationLoading() {
        requireView().findViewById<LinearLayout>(R.id.confirm_modification_loading_group).visibility =
            View.VISIBLE
        requireView().findViewById<NestedScrollView>(R.id.confirm_modification_success_group).visibility =
            View.GONE
    }

    private fun showConfirmModificationPayment(state: ConfirmModifyState.NewAuthorization) {
        requireView().findViewById<LinearLayout>(R.id.confirm_modification_loading_group).visibility =
            View.GONE
        requireView().findViewById<NestedScrollView>(R.id.confirm_modification_success_group).visibility =
            View.VISIBLE

        requireView().findViewById<TextView>(R.id.modify_payment_order_number).text =
            state.orderNumber
        // Screen readers get the order number formatted by FormatUtil on the whole row, while the
        // visible text shows the raw string.
        requireView().findViewById<LinearLayout>(R.id.modify_payment_order_number_row).contentDescription =
            getString(
                R.string.accessibility_submitted_order_number,
                FormatUtil.formatOrderNumber(state.orderNumber)
            )
        requireView().findViewById<TextView>(R.id.modify_payment_new_charges).text =
            state.newCharges
        requireView().findViewById<LinearLayout>(R.id.modify_payment_new_charges_row).contentDescription =
            getString(
                R.string.accessibility_new_charges,
                state.newCharges
            )
        requireView().findViewById<TextView>(R.id.modify_payment_prior_total).text =
            state.priorTotal
        requireView().findViewById<LinearLayout>(R.id.modify_payment_prior_total_row).contentDescription =
            getString(
                R.string.accessibility_prior_total,
                state.priorTotal
            )
        requireView().findViewById<TextView>(R.id.modify_payment_order_total).text =
            state.orderTotal
        requireView().findViewById<LinearLayout>(R.id.modify_payment_order_total_row).contentDescription =
            getString(
                R.string.accessibility_order_total,
                state.orderTotal
            )

        // The isEbt flag drives four views together: when true, both subtotal rows and the EBT
        // message show and the new-charge message hides; when false, only the new-charge message
        // shows.
        requireView().findViewById<LinearLayout>(R.id.modify_payment_ebt_subtotal_row).visibility =
            if (state.isEbt) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.modify_payment_non_ebt_subtotal_row).visibility =
            if (state.isEbt) View.VISIBLE else View.GONE
        requireView().findViewById<KdsMessage>(R.id.modify_payment_ebt_message).visibility =
            if (state.isEbt) View.VISIBLE else View.GONE
        requireView().findViewById<KdsMessage>(R.id.modify_payment_new_charge_message).visibility =
            if (state.isEbt) View.GONE else View.VISIBLE

        // Subtotal text is set even when isEbt is false and the rows are hidden.
        requireView().findViewById<TextView>(R.id.modify_payment_ebt_subtotal).text =
            state.ebtTotal
        requireView().findViewById<TextView>(R.id.modify_payment_non_ebt_subtotal).text =
            state.nonEbtTotal
    }

    /**
     * Only the loading group is hidden here; the dialog then takes over the screen.
     */
    private fun showConfirmModificationError() {
        requireView().findViewById<LinearLayout>(R.id.confirm_modification_loading_group).visibility =
            View.GONE

        showAlertDialog()
    }

    private fun showLearnMore() {
        // Shown on the parent's fragment manager so it sits above this fragment.
        PriceDisclaimerDialog().show(parentFragmentManager, "PriceDisclaimerTagID")
    }

    private fun showAlertDialog() {
        if (!dialogIsShown) {
            dialogIsShown = true

            val errorMessage = getString(R.string.checkout_login_generic_error)
            // The dialog is not cancelable, so its button is the only exit, which guarantees the
            // flag reset and previousStep call below run.
            val alertFrag = AlertDialogFragment.alertDialogFragment(
                getString(R.string.common_ok_got_it),
                errorMessage
            )
                .withTitle(getString(R.string.checkout_login_generic_error_title))
                .withCancelable(false)
                .withClickListener(object : AlertDialogFragment.AlertDialogClickListener {
                    // Clearing the flag first lets a later failure show a fresh dialog once the
                    // user has moved back a step.
                    override fun onClick(which: Int, position: Int) {
                        dialogIsShown = false
                        viewModel.previousStep()
                    }
                }, 0)
                .build()

            // showing an error alert dialog
            errorMessenger.showAlertDialog(
                alertFrag,
                parentFragmentManager,
                "AlertDialogWithListener",
                getString(R.string.checkout_login_generic_error),
                analyticsFeatureName,
                analyticsPageName,
                ErrorEventConstants.CHECKOUT,
                ""
            )
        }
    }

    /**
     * Both analytics names are empty, and errorMessenger receives them as the feature and page for
     * this error.
     */
    override fun getAnalyticsFeatureName(): String {
        return ""
    }

    override fun getAnalyticsPageName(): String {
        return ""
    }

    /**
     * The view ids looked up throughout this class must all exist in this layout, or findViewById
     * returns null and the non-null assignments fail.
     */
    override fun getLayoutId(): Int {
        return R.layout.modify_payment_fragment
    }
}
