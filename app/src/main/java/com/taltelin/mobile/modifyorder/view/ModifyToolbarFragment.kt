/*
 * Keeps a toolbar in step with the activity-scoped ModifyOrderViewModel: it observes the current
 * step, the dirty flag and the running total, and reflects them in two buttons and two estimate
 * texts. The step sets the proceed button's label and which estimate texts and left button are
 * visible. The dirty flag enables the proceed button, and totals rewrite the estimate texts.
 * Clicks go back to the view model as proceed or cancel calls, and either estimate text opens a
 * price disclaimer dialog.
 */
package com.taltelin.mobile.modifyorder.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.utils.CartUtils
import com.taltelin.mobile.components.PriceDisclaimerDialog
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyStep
import com.taltelin.mobile.modifyorder.viewmodels.ModifyOrderViewModel
import com.taltelin.mobile.ui.util.GUIUtil
import javax.inject.Inject

/**
 * The Modify Toolbar fragment is used to display items related changes while modifying,
 * such as the running totals and the proceed and cancel actions.
 */
class ModifyToolbarFragment : AbstractFragment() {

    override fun getLayoutId(): Int {
        return R.layout.modify_toolbar_fragment
    }

    override fun getAnalyticsPageName(): String? {
        return null
    }

    /**
     * The factory is read only when viewModel is first accessed, so it must be set by then.
     */
    @Inject
    internal lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * state.
     */
    private val viewModel: ModifyOrderViewModel by activityViewModels {
        vmFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner and call requireView, so they can only be
        // registered once the view exists.
        setupObservers()
        requireView().findViewById<TextView>(R.id.cart_estimates).setOnClickListener {
            onEstimatedPriceClick()
        }
        requireView().findViewById<TextView>(R.id.cart_estimates_legal).setOnClickListener {
            onEstimatedPriceClick()
        }
        requireView().findViewById<Button>(R.id.modify_toolbar_right_button).setOnClickListener {
            viewModel.proceed()
        }
        requireView().findViewById<Button>(R.id.modify_toolbar_left_button).setOnClickListener {
            viewModel.cancelOrder()
        }
    }

    fun setupObservers() {
        viewModel.state.observe(viewLifecycleOwner) {
            onMoveToStep(it)
        }
        // True enables the proceed button and false disables it. The cancel button is not
        // affected.
        viewModel.isDirty.observe(viewLifecycleOwner) {
            requireView().findViewById<Button>(R.id.modify_toolbar_right_button)
                .setEnabledState(it)
        }
        // The pair holds the item count first and the already formatted subtotal string second.
        viewModel.runningTotal.observe(viewLifecycleOwner) {
            setBottomBarTotals(it.first, it.second)
        }
    }

    private fun onEstimatedPriceClick() {
        PriceDisclaimerDialog().show(parentFragmentManager, "PriceDisclaimerTagID")
    }

    private fun setBottomBarTotals(itemCnt: Int, subTotal: String) {
        // itemCnt both picks the plural form and fills its format argument. The subtotal is
        // appended directly after, with no separator added here; for example, count 3 and subtotal
        // "$12.00" give the three-item plural text followed by "$12.00".
        val estimates = resources.getQuantityString(
            R.plurals.cart_estimated_total,
            itemCnt,
            itemCnt
        ) + subTotal
        requireView().findViewById<TextView>(R.id.cart_estimates).text = estimates

        val estimatesLegal = getString(R.string.checkout_price_legal_disclaimer)
        // The legal disclaimer is rebuilt on every total update, using the accent colour and the
        // clickable "learn more" label.
        requireView().findViewById<TextView>(R.id.cart_estimates_legal).text =
            CartUtils.formatSubtotalLegal(
                estimatesLegal,
                ContextCompat.getColor(requireContext(), R.color.colorAccent),
                getString(R.string.learn_more_clickable)
            )
    }

    private fun onMoveToStep(step: ModifyStep) {
        // The keyboard is hidden on every step emission, including steps that leave the toolbar
        // unchanged.
        GUIUtil.hideSoftKeyboard(requireView().findViewById<Button>(R.id.modify_toolbar_right_button))
        // Steps not listed here leave labels and visibility exactly as the previous step set them.
        when (step) {
            ModifyStep.REVIEW -> updateOnPageChange(
                R.string.confirm_modify_button,
                showEstimates = true
            )
            ModifyStep.ADD_ITEMS -> updateOnPageChange(
                R.string.confirm_modify_button,
                showEstimates = true
            )
            ModifyStep.ITEM_FALLOUT -> updateOnPageChange(
                R.string.checkout_button_remove_and_continue
            )
            // PAYMENT is the only step that shows the left (cancel) button. Estimates are shown
            // only for REVIEW and ADD_ITEMS.
            ModifyStep.PAYMENT -> updateOnPageChange(
                R.string.modify_payment_submit_changes,
                showLeftButton = true
            )
            ModifyStep.COMPLETE -> updateOnPageChange(
                R.string.checkout_button_go_home
            )
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Both flags default to hidden, so each call sets all four views, and nothing carries over
     * from the previous step.
     */
    private fun updateOnPageChange(
        @StringRes
        proceedText: Int,
        showEstimates: Boolean = false,
        showLeftButton: Boolean = false
    ) {
        requireView().findViewById<TextView>(R.id.cart_estimates).isVisible = showEstimates
        requireView().findViewById<TextView>(R.id.cart_estimates_legal).isVisible = showEstimates
        requireView().findViewById<Button>(R.id.modify_toolbar_left_button).isVisible =
            showLeftButton
        requireView().findViewById<Button>(R.id.modify_toolbar_right_button).setText(proceedText)
    }

    companion object {

        /**
         * Tag under which this fragment can be added and found.
         */
        const val FRAGMENT_TAG = "modify_toolbar_fragment"

        fun build(): ModifyToolbarFragment = ModifyToolbarFragment()
    }
}
