package com.taltelin.mobile.refund.contracts

import com.taltelin.mobile.refund.RefundViewModel

/**
 * The refund screen as its router and fragments drive it.
 */
interface RefundHost {
    val viewModel: RefundViewModel

    fun goToItemSelection()
    fun goToReasonSelection()
    fun goToSubmissionError()
    fun goToSubmissionSuccess()
    fun goToRefundAllScreen()
    fun submitRefund()
    fun showNetworkFailureDialog()
    fun showLoadingScreen()
    fun hideLoadingScreen()
    fun complete()

    /** Back, as the host activity handles it (the item lists use it when they run empty). */
    fun onBackPressed()
}
