/*
 * Shows a bottom sheet of payment cards and keeps it in step with a view model shared across the
 * activity. Selection view states from that view model show or hide the sheet and fill the
 * adapter. Adapter callbacks expand or collapse the sheet, report the chosen card, or open card
 * management for a result that triggers a reload. The peek height is measured from the first row
 * plus the header and sent back to the view model. A full-size scrim made in onCreateView follows
 * the slide offset and is removed in onDestroyView, so onViewCreated relies on onCreateView having
 * assigned it.
 */
package com.taltelin.mobile.krogerpay.ui.payment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.invisible
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.krogerpay.data.Payment
import com.taltelin.mobile.krogerpay.viewmodel.PaymentSelectionViewState
import com.taltelin.mobile.krogerpay.viewmodel.PaymentsViewModel
import com.taltelin.mobile.wallet.ui.CardManagementActivity
import kotlinx.android.synthetic.main.payment_selection_sheet.payment_sheet_header_container
import kotlinx.android.synthetic.main.payment_selection_sheet.recycler_view
import kotlinx.android.synthetic.main.payment_selection_sheet.sheet
import javax.inject.Inject

/**
 * A fragment for modeling the behavior of the payment selection bottom sheet.
 */
@SuppressWarnings("TooManyFunctions")
class PaymentSelectionSheetFragment : AbstractFragment(), PaymentsAdapter.Listener {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to the activity, so other fragments of that activity share this instance; the
     * injected factory must be set before first access.
     */
    private val paymentsViewModel: PaymentsViewModel by activityViewModels { viewModelFactory }
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var scrim: View
    private val cardsAdapter = PaymentsAdapter(this)
    /**
     * Records the latest state reported by the sheet callback.
     */
    private var lastBottomSheetState = 0
    /**
     * Becomes true only once drawLayoutNow measures a real first row. Until then, each content
     * update registers a new one-shot measuring listener.
     */
    private var hasDrawSheet = false

    companion object {
        /**
         * Intent extra key checked in onActivityResult; when it is true, the selected card id is
         * cleared before the reload.
         */
        const val SELECTED_CARD_DELETED = "SELECTED_CARD_DELETED"
        /**
         * Ties both card-management launches to the reload branch in onActivityResult.
         */
        private const val KP_REQUEST_CODE = 1111
        fun build(): PaymentSelectionSheetFragment {
            return PaymentSelectionSheetFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bottomSheetBehavior = BottomSheetBehavior.from(sheet)

        // Do not show on initial load
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // A positive offset means the sheet is above its peek height, and the scrim alpha
                // follows it. For example, 0.5 halfway to expanded gives half opacity; at the peek
                // position or below, the scrim is gone.
                if (slideOffset > 0) {
                    scrim.alpha = slideOffset
                    scrim.visible()
                } else {
                    scrim.alpha = 0f
                    scrim.gone()
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                lastBottomSheetState = newState
                if (lastBottomSheetState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Returns the list to the top on collapse, so the peek again shows the first
                    // row the peek height was measured from.
                    recycler_view.scrollToPosition(0)
                }
            }
        })
        // Tapping outside the sheet collapses it to the peek position instead of hiding it.
        scrim.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        recycler_view.adapter = cardsAdapter
        recycler_view.layoutManager = LinearLayoutManager(view.context)

        recycler_view.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // One-shot: it is removed on the first layout pass even when no row exists
                    // yet, and in that case drawLayoutNow is what later sets the peek height.
                    view.removeOnLayoutChangeListener(this)
                    val viewToCalculate = recycler_view?.getChildAt(0)
                    if (viewToCalculate != null) {
                        // Peek height is the first row's bottom inside the list plus the header
                        // height. For example, a bottom of 180 px plus a 60 px header gives 240
                        // px, which shows exactly the header and one card.
                        bottomSheetBehavior.peekHeight = viewToCalculate.bottom + payment_sheet_header_container.height
                        paymentsViewModel.notifyPaymentSheetHeightChange(bottomSheetBehavior.peekHeight)
                    }
                }
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.payment_selection_sheet
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)
        // If container is null, no scrim is created or added here.
        container?.context?.apply {
            this@PaymentSelectionSheetFragment.scrim = View(this).apply {
                id = R.id.payment_scrim
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.backgroundScrim))
                // Starts transparent and gone until the sheet is dragged above its peek height.
                alpha = 0f
                gone()
            }
            container?.addView(scrim)
        }
        return result
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bound to viewLifecycleOwner, so no updates reach views after onDestroyView.
        paymentsViewModel.paymentSelectionViewState.observe(
            viewLifecycleOwner,
            Observer<PaymentSelectionViewState> { viewState ->
                viewState?.let {
                    when (it) {
                        is PaymentSelectionViewState.Loading -> {
                            // A reload keeps the current list showing. A first load uses invisible
                            // rather than gone, so the sheet still takes up layout space.
                            if (it.isReloading) {
                                sheet.visible()
                            } else {
                                sheet.invisible()
                            }
                        }
                        is PaymentSelectionViewState.Content -> {
                            setUpPaymentAdapter(it.payments)
                        }
                        is PaymentSelectionViewState.Reloading -> {
                            setUpPaymentAdapter(it.payments)
                        }
                    }
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from card management, so the sheet comes back
        // collapsed.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            KP_REQUEST_CODE -> {
                // The result code is not checked, so any return for this request reloads with
                // isReloading set and keeps the sheet visible.
                if (null != data && data.getBooleanExtra(SELECTED_CARD_DELETED, false)) {
                    paymentsViewModel.clearCardId()
                }
                paymentsViewModel.loadPayments(isReloading = true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (scrim.parent as? ViewGroup)?.removeView(scrim)
    }

    override fun onSelectPayment(payment: Payment) {
        // A tap while collapsed only expands the sheet to show all cards; the choice is reported
        // to the view model only when the sheet is not collapsed.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            paymentsViewModel.onSelectPayment(payment)
        }
    }

    override fun onManagePayment() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // Records a usage event labelled with the manage-card button text before launching the
        // list screen.
        paymentsViewModel.manageCard(UsageContext.Custom(getString(R.string.payment_button_manage_card)))
        // Passes the current card id to the list screen; its outcome returns through
        // onActivityResult.
        val args = CardManagementActivity.Args.toListCards(
            showGooglePay = false,
            autoSaveCards = true,
            fromTaltelinPay = true,
            selectedCardId = paymentsViewModel.cardId
        )
        startActivityForResult(args.intent(requireActivity()), KP_REQUEST_CODE)
    }

    override fun onEditPayment(payment: Payment) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        paymentsViewModel.editCard()
        // Edits the tapped card using the edit URL held by the view model.
        val args = CardManagementActivity.Args.toEditCard(
            cardId = payment.cardId,
            editCardUrl = paymentsViewModel.editCardUrl
        )
        startActivityForResult(args.intent(requireActivity()), KP_REQUEST_CODE)
    }

    private fun setUpPaymentAdapter(payments: List<Payment>) {
        // Made visible first, so the upcoming layout pass produces a row for drawLayoutNow to
        // measure.
        sheet.visible()
        drawLayoutNow()
        cardsAdapter.items = payments
        // Rebinds every row, because the whole list is replaced at once.
        cardsAdapter.notifyDataSetChanged()
    }

    private fun drawLayoutNow() {
        // Stops adding listeners once a measurement succeeds; later list changes keep the first
        // peek height.
        if (!hasDrawSheet) {
            recycler_view.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        val viewToCalculate = recycler_view?.getChildAt(0)
                        if (viewToCalculate != null) {
                            bottomSheetBehavior.peekHeight = viewToCalculate.bottom + payment_sheet_header_container.height
                            paymentsViewModel.notifyPaymentSheetHeightChange(bottomSheetBehavior.peekHeight)
                            hasDrawSheet = true
                        }
                    }
                }
            )
        }
    }
}
