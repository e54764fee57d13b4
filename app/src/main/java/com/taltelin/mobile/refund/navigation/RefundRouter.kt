/*
 * Translates refund-flow states into calls on a RefundHost. onStateChanged shows the screen for a
 * given state. nextStep and backPressed move the flow forward or back, either by posting a new
 * state to the host view model's state or by calling host.complete() to end the flow.
 */
package com.taltelin.mobile.refund.navigation

import com.taltelin.mobile.refund.contracts.RefundHost

internal class RefundRouter(
    private val host: RefundHost
) {

    fun onStateChanged(state: RefundState) {
        when(state) {
            RefundState.LOADING -> host.showLoadingScreen()
            RefundState.ITEM_SELECTION -> host.goToItemSelection()
            RefundState.REASON_SELECTION -> host.goToReasonSelection()
            RefundState.NETWORK_ERROR -> host.showNetworkFailureDialog()
            RefundState.SUBMISSION_ACCEPTED -> host.goToSubmissionSuccess()
            RefundState.SUBMISSION_DENIED -> host.goToSubmissionError()
            RefundState.REFUND_ALL -> host.goToRefundAllScreen()
        }
    }

    fun nextStep(state: RefundState) {
        when (state) {
            // postValue queues the change for the main thread, so the new REASON_SELECTION state
            // takes effect after this call returns, not during it.
            RefundState.ITEM_SELECTION -> host.viewModel.state.postValue(RefundState.REASON_SELECTION)
            RefundState.REASON_SELECTION -> host.submitRefund()
            RefundState.SUBMISSION_ACCEPTED,
            RefundState.SUBMISSION_DENIED,
            RefundState.REFUND_ALL -> host.complete()
            else -> { }
        }
    }

    fun backPressed() {
        // A null current state does nothing. States not listed here, such as LOADING or
        // NETWORK_ERROR, fall into the empty branch, so a back press in those states is ignored by
        // this router.
        host.viewModel.state.value?.let {
            when (it) {
                RefundState.ITEM_SELECTION -> host.complete()
                RefundState.REASON_SELECTION -> host.viewModel.state.postValue(RefundState.ITEM_SELECTION)
                RefundState.SUBMISSION_ACCEPTED,
                RefundState.SUBMISSION_DENIED,
                RefundState.REFUND_ALL -> host.complete()
                else -> { }
            }
        }
    }
}
