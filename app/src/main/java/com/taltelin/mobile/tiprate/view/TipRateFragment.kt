/*
 * Drives the tip-and-rate screen for a delivery order: ten choice tags pick a tip, three rows open
 * follow-up screens, and an "Other" tag opens a separate tip screen. The view model is scoped to
 * the activity, so the selected tag label (`currentTagLabel`) and the label saved before "Other"
 * (`lastTagLabel`) survive navigation away and back. Each tag is shown as selected by comparing
 * its label with `currentTagLabel`, never by keeping per-tag state. Order state from
 * `networkState` sets the initial tag once per `Success` object, and the other states open a
 * dialog whose OK button leaves the screen.
 */
package com.taltelin.mobile.tiprate.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.taltelin.design.components.KdsTags
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.openAlertDialog
import com.taltelin.mobile.databinding.TipRateFragmentBinding
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.tiprate.TipRateViewModel
import com.taltelin.mobile.tiprate.model.TipAmount
import com.taltelin.mobile.tiprate.model.TipRateGetOrderState
import com.taltelin.mobile.tiprate.model.TipType
import javax.inject.Inject

class TipRateFragment : AbstractFragment() {

    /**
     * Fallback tip for `setupInitialTip` until a `Success` arrives; any value above zero makes it
     * pick the "Other" tag.
     */
    private var initialTip = 2.00
    /**
     * Rebuilt on each view creation because the keys are view instances; the fragment's own fields
     * outlive its view while it sits on the back stack.
     */
    private var tipTags: Map<KdsTags, TipAmount> = emptyMap()
    /**
     * Remembers which `Success` instance was already applied, so the same value delivered again to
     * a recreated view does not reset the user's choice.
     */
    private var appliedSuccess: TipRateGetOrderState? = null

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    private val viewModel by activityViewModels<TipRateViewModel> { vmFactory }

    override fun getLayoutId(): Int =
        R.layout.tip_rate_fragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view model is bound as `tipRateData`, and setting the lifecycle owner lets the
        // layout's LiveData bindings refresh by themselves.
        val binding = TipRateFragmentBinding.inflate(layoutInflater).apply {
            tipRateData = viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    private fun setupObservers() {
        viewModel.networkState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is TipRateGetOrderState.Loading -> showLoadingScreen()
                is TipRateGetOrderState.Success -> if (it !== appliedSuccess) {
                    appliedSuccess = it
                    initialTip = it.initialTip
                    setupInitialTip(it.isOver40, it.initialTip)
                }
                is TipRateGetOrderState.Invalid -> showInvalidDialog()
                is TipRateGetOrderState.Expired -> showExpiredDialog()
                is TipRateGetOrderState.NeedsPayment -> showNeedsPaymentDialog()
                is TipRateGetOrderState.NotDelivered -> showNotDeliveredDialog()
                is TipRateGetOrderState.Failure -> showErrorDialog()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSupportActionBar(getString(R.string.your_delivery_order))
        // Tags must be mapped before observers and `setupViewModel` run, because
        // `updateSelectedTag` only walks the keys of `tipTags`.
        setupTipTags()
        setupClickListeners()
        setupObservers()
        setupViewModel()
    }

    private fun setupTipTags() {

        tipTags = mapOf(
            requireView().findViewById<KdsTags>(R.id.tipRateTagNone) to TipAmount(TipType.Dollar, 0.00),
            requireView().findViewById<KdsTags>(R.id.tipRateTagTwoDollar) to TipAmount(TipType.Dollar, 2.00),
            requireView().findViewById<KdsTags>(R.id.tipRateTagThreeDollar) to TipAmount(TipType.Dollar, 3.00),
            requireView().findViewById<KdsTags>(R.id.tipRateTagFourDollar) to TipAmount(TipType.Dollar, 4.00),
            requireView().findViewById<KdsTags>(R.id.tipRateTagFiveDollar) to TipAmount(TipType.Dollar, 5.00),
            requireView().findViewById<KdsTags>(R.id.tipRateTag5Percent) to TipAmount(TipType.Percent, 0.05),
            requireView().findViewById<KdsTags>(R.id.tipRateTag10Percent) to TipAmount(TipType.Percent, 0.10),
            requireView().findViewById<KdsTags>(R.id.tipRateTag15Percent) to TipAmount(TipType.Percent, 0.15),
            requireView().findViewById<KdsTags>(R.id.tipRateTag20Percent) to TipAmount(TipType.Percent, 0.20),
            requireView().findViewById<KdsTags>(R.id.tipRateTagOther) to TipAmount(TipType.Other, 0.00),
        )
        tipTags.keys.forEach { setTagListener(it) }
    }

    private fun setupClickListeners() {

        requireView().findViewById<ConstraintLayout>(R.id.clReportProblems)
            .setOnClickListener { navTo(TipRateFragmentDirections.tipRateToReportProblemFragment()) }
        requireView().findViewById<ConstraintLayout>(R.id.clLeaveComments)
            .setOnClickListener { navTo(TipRateFragmentDirections.tipRateToLeaveCommentsFragment()) }
        requireView().findViewById<ConstraintLayout>(R.id.clReportPoorService)
            .setOnClickListener { navTo(TipRateFragmentDirections.tipRateToReportPoorServiceFragment()) }
    }

    private fun setupViewModel() {
        viewModel.problemBaseString = getString(R.string.tip_rate_reported_problems)
        viewModel.updateProblems()
        viewModel.tipAmountBase = getString(R.string.tip_rate_tip_amount)
        // On the first view there is no `Success` yet, so the default tip picks the tag; once a
        // `Success` has been applied, the current label is only redrawn.
        if (appliedSuccess == null) setupInitialTip(viewModel.isOver40, initialTip) else updateSelectedTag()
        viewModel.updateTipString()
    }

    override fun onResume() {
        super.onResume()
        // Returning from the "Other" screen restores the tag chosen before "Other". For example,
        // if the $3 tag was selected and "Other" was tapped, `lastTagLabel` holds the $3 label,
        // which becomes current again and is then cleared.
        if (viewModel.lastTagLabel.isNotEmpty()) {
            viewModel.currentTagLabel = viewModel.lastTagLabel
            viewModel.lastTagLabel = ""
        }
        updateSelectedTag()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar up arrow behaves like the back button.
        return if (item.itemId == android.R.id.home) {
            activity?.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setTagListener(tag: KdsTags) {
        tag.registerListener(object : KdsTags.ChoiceTagListener {
            override fun onChoiceTagSelected(tagLabel: String, isChecked: Boolean) {
                // Enforces single choice: every tag except the tapped one is deselected, and
                // `isChecked` is ignored.
                tipTags.keys.forEach { it.setTagSelectedState(it == tag) }
                // The label selected before "Other" is saved first, because the next line
                // overwrites `currentTagLabel` with the "Other" label.
                if (tipTags[tag]?.type == TipType.Other) {
                    viewModel.lastTagLabel = viewModel.currentTagLabel
                }
                viewModel.currentTagLabel = tag.getTagLabel()
                // A zero dollar tip is used if the tag has no mapped amount.
                updateTip(tipTags[tag] ?: TipAmount(TipType.Dollar, 0.00))
            }
        })
    }

    private fun updateTip(tipAmount: TipAmount) {
        // The "Other" entry carries no usable amount, so it opens the custom tip screen instead of
        // updating the view model.
        if (tipAmount.type == TipType.Other) {
            openOther()
        } else
            viewModel.updateTip(tipAmount)
    }

    private fun openOther() {
        navTo(TipRateFragmentDirections.tipRateToTipRateOtherAction())
    }

    /**
     * NavController.navigate throws if the action cannot be reached from the current destination,
     * for example after a quick double tap, so such a call is skipped.
     */
    private fun navTo(navDirections: NavDirections) {
        val navController = findNavController()
        // This also returns when there is no current destination.
        if (navController.currentDestination?.getAction(navDirections.actionId) == null) return
        navController.navigate(navDirections)
    }

    private fun setupInitialTip(isOver40: Boolean, initialTip: Double) {
        // A positive tip wins over `isOver40`. For example, a tip of 2.00 selects "Other" even
        // when `isOver40` is true, and only a tip of 0 with `isOver40` false falls through to 5%.
        val initialTag = when {
            initialTip > 0 -> requireView().findViewById<KdsTags>(R.id.tipRateTagOther)
            isOver40 -> requireView().findViewById<KdsTags>(R.id.tipRateTagTwoDollar)
            else -> requireView().findViewById<KdsTags>(R.id.tipRateTag5Percent)
        }
        // Only the label is stored; the tip amount in the view model is not changed here.
        viewModel.currentTagLabel = initialTag.getTagLabel()
        updateSelectedTag()
    }

    private fun updateSelectedTag() {
        tipTags.keys.forEach { it.setTagSelectedState(it.getTagLabel() == viewModel.currentTagLabel) }
    }

    private fun showErrorDialog() {
        popDialog(R.string.tip_rate_error,
            R.string.tip_rate_error_body
        )
    }

    /**
     * The invalid state uses the time-expired strings, unlike the other error states, which share
     * the generic error strings.
     */
    private fun showInvalidDialog() {
        popDialog(R.string.time_expired,
            R.string.time_expired_dialog
        )
    }

    private fun showExpiredDialog() {
        popDialog(R.string.tip_rate_error,
            R.string.tip_rate_error_body
        )
    }

    private fun showNeedsPaymentDialog() {
        popDialog(R.string.tip_rate_error,
            R.string.tip_rate_error_body
        )
    }

    private fun showNotDeliveredDialog() {
        popDialog(R.string.tip_rate_error,
            R.string.tip_rate_error_body
        )
    }

    private fun popDialog(
        titleResId: Int,
        messageResId: Int
    ) {
        // Pressing OK backs out of the screen, so no error state leaves the user on it.
        openAlertDialog(
            titleID = titleResId,
            messageID = messageResId,
            positiveTextID = R.string.common_ok,
            positiveAction = { _, _ -> requireActivity().onBackPressed() },
        )
    }

    private fun showLoadingScreen() {
        // No loading screen is shown.
    }
}
