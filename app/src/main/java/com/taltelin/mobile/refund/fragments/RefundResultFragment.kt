/*
 * Shows the last step of the refund flow, using the receipt, state and items held in a
 * RefundViewModel that is shared across the activity. onViewCreated fills in the header and order
 * number and sets up a button that dials a help number. It then picks one of three display
 * branches based on the current state, and throws for any other state. The success and failure
 * branches show and hide the same two views in opposite ways, and each sends a complete-flow
 * analytics event. onResume sends a page-view event chosen from the same state.
 */
package com.taltelin.mobile.refund.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.mypurchases.common.model.Receipt
import com.taltelin.mobile.refund.RefundViewModel
import com.taltelin.mobile.refund.customview.RefundHeaderView
import com.taltelin.mobile.refund.navigation.RefundState
import com.taltelin.mobile.ui.extensions.hasTelephony
import com.taltelin.mobile.util.IntentUtil

class RefundResultFragment : AbstractFragment() {

    /**
     * Scoped to the activity, so this fragment sees the receipt, state and items that earlier
     * refund steps put there. The model is created on first access, which happens in
     * onViewCreated.
     */
    private val viewModel: RefundViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(RefundViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.refund_result_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView works here because onViewCreated runs after the layout from getLayoutId has
        // been inflated.
        setHeaderData(viewModel.receipt)

        val orderNumberView: TextView = requireView().findViewById(R.id.refund_summary_order_number)
        val orderNumberText = getString(
            R.string.order_number_template,
            viewModel.receipt.subOrderId
        )
        orderNumberView.text = orderNumberText

        requireView().findViewById<Button>(R.id.refund_call_customer_service_button)
            .setOnClickListener {
                // Whether the device has telephony is checked at click time, and false is used if
                // the fragment has no context by then.
                val intent = IntentUtil.buildIntentForDialingPhoneNumber(
                    context?.hasTelephony() ?: false,
                    getString(R.string.refund_help_number)
                )
                startActivity(intent)
            }

        // The state is read once, when the view is created, and later changes are not observed.
        // Any state other than these three crashes the screen with IllegalStateException.
        when (viewModel.state.value) {
            RefundState.SUBMISSION_ACCEPTED -> showRefundSuccess()
            RefundState.SUBMISSION_DENIED -> showRefundFailure()
            RefundState.REFUND_ALL -> showRefundAllState()
            else -> throw IllegalStateException(
                "Cannot be in state ${viewModel.state.value} on this page"
            )
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to the screen sends the page event again. The
        // complete-flow events are sent only when the view is created.
        when (viewModel.state.value) {
            // Accepted and denied submissions report the same refund-details page, while
            // refund-all reports the package-safety page.
            RefundState.SUBMISSION_ACCEPTED, RefundState.SUBMISSION_DENIED -> {
                taltelinContext
                    .getComponent(AnalyticsManager::class.java)
                    .sendScenarioAnalytics(
                        InitAppScenario(AnalyticsPageName.Exchange.RefundDetails)
                    )
            }
            RefundState.REFUND_ALL -> {
                taltelinContext
                    .getComponent(AnalyticsManager::class.java)
                    .sendScenarioAnalytics(
                        InitAppScenario(AnalyticsPageName.Exchange.PackageSafetyConcern)
                    )
            }
            else -> {
            }
        }
    }

    private fun showRefundSuccess() {
        val summaryMessageView: TextView = requireView().findViewById(R.id.refund_summary_message)
        summaryMessageView.text = getText(R.string.refund_succeeded_message)
        // set success based buttons views
        val refundSuccessView: ConstraintLayout = requireView().findViewById(
            R.id.refund_success_message_container
        )
        // Success shows the success container and hides the failure image; showRefundFailure does
        // the opposite.
        refundSuccessView.visible()
        val refundFailedView: ImageView = requireView().findViewById(R.id.refund_failed_image)
        refundFailedView.gone()
        // Nothing is sent when the item list is null. Otherwise each item becomes one analytics
        // product with status Applied, so two items give a list of two products.
        viewModel.itemsToRefund.value?.let {
            taltelinContext.getComponent(AnalyticsManager::class.java)
                .sendScenarioAnalytics(
                    CompleteFlowScenario(
                        pageName = AnalyticsPageName.Exchange.RefundDetails,
                        componentName = CompleteFlowComponent
                            .ExchangeDetails(
                                it.map { refundItem ->
                                    refundItem.toCompleteFlowProduct(
                                        status = AnalyticsObject.ExchangeStatus.Applied
                                    )
                                }
                            )
                    )
                )
        }
    }

    private fun showRefundFailure() {
        val summaryMessageView: TextView = requireView().findViewById(R.id.refund_summary_message)
        summaryMessageView.text = getText(R.string.refund_failed_message)
        // set fail buttons views
        val refundSuccessView: ConstraintLayout = requireView().findViewById(
            R.id.refund_success_message_container
        )
        refundSuccessView.gone()
        val refundFailedView: ImageView = requireView().findViewById(R.id.refund_failed_image)
        refundFailedView.visible()
        // This mirrors the success branch, except that each item is reported with status
        // Ineligible.
        viewModel.itemsToRefund.value?.let {
            taltelinContext.getComponent(AnalyticsManager::class.java)
                .sendScenarioAnalytics(
                    CompleteFlowScenario(
                        pageName = AnalyticsPageName.Exchange.RefundDetails,
                        componentName = CompleteFlowComponent
                            .ExchangeDetails(
                                it.map { refundItem ->
                                    refundItem.toCompleteFlowProduct(
                                        status = AnalyticsObject.ExchangeStatus.Ineligible
                                    )
                                }
                            )
                    )
                )
        }
    }

    private fun showRefundAllState() {
        // Refund-all uses the failure message and the failure image, but unlike the other two
        // branches it sends no complete-flow event.
        requireView().findViewById<TextView>(R.id.refund_summary_message)?.setText(
            R.string.refund_failed_message
        )
        val refundSuccessView: ConstraintLayout =
            requireView().findViewById(R.id.refund_success_message_container)
        refundSuccessView.gone()
        val refundFailedView: ImageView =
            requireView().findViewById(R.id.refund_failed_image)
        refundFailedView.visible()
    }

    private fun setHeaderData(receipt: Receipt) {
        requireView().findViewById<RefundHeaderView>(R.id.refund_header_view).apply {
            setTransactionDate(receipt.transactionDate)
            setTotalValue(receipt.total)
            setTotalLabelText(receipt.itemsCount)
            // The address setter is called only when the receipt has delivery details; without
            // them the header's address is left untouched.
            receipt.deliveryDetails?.let {
                setShipAddress(it.address1, it.address2)
            }
        }
        requireView().findViewById<TextView>(R.id.refund_product_items_header)
            .setText(R.string.refund_details)
        // Labels this screen as the last of three refund steps.
        requireView().findViewById<TextView>(R.id.refund_product_step).setText(
            R.string.step_three_of_three
        )
    }

    companion object {
        val TAG: String = "Refund Result Fragment"
        fun newInstance(): RefundResultFragment {
            return RefundResultFragment()
        }
    }
}
