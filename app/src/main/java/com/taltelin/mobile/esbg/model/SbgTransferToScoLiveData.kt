/*
 * Runs one transfer request inside a liveData builder for SbgTransferToScoViewModel: it publishes
 * Loading, suspends on the checkout manager's transfer, then maps each result kind to an Lce
 * value. Each branch also fires one analytics call on the view model before emitting, so analytics
 * are sent before the matching result reaches observers.
 */
package com.taltelin.mobile.esbg.model

import androidx.lifecycle.LiveDataScope

import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.Lce
import com.taltelin.mobile.Loading
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.checkout.domain.InstorePosTransferSCORequest
import com.taltelin.mobile.checkout.domain.InstorePosTransferSCOResponse
import com.taltelin.mobile.util.app.ApplicationException

/**
 * Emits loading, then the outcome of transferring the order to self checkout.
 */
internal suspend fun LiveDataScope<Lce<InstorePosTransferSCOResponse>>.emitTransferToSco(
    model: SbgTransferToScoViewModel,
    request: InstorePosTransferSCORequest
) {
    // Emitted before the suspending transfer call so observers can show progress while it runs.
    emit(Loading)
    when (
        val transferResult =
            model.sbgCheckoutManager.transferOrderToSCO(request)
    ) {
        is SbgCheckoutManager.ScanBagGoCheckoutResult.MaxQuantityError -> {
            // The alert analytic carries only the message; the title and the offending items go
            // into the emitted exception.
            model.fireDisplayAlertAnalytic(transferResult.errorMessage)
            emit(
                Error(
                    MaxQuantityItemException(
                        transferResult.errorTitle,
                        transferResult.errorMessage,
                        transferResult.items
                    )
                )
            )
        }
        is SbgCheckoutManager.ScanBagGoCheckoutResult.Error -> {
            // Analytics details come from the checkout service error event held by the analytic
            // holder, while the emitted exception uses the result's own title and message, so the
            // two sources can differ.
            val errorEvent =
                model.analyticHolder.getServiceErrorEventForFeature(ErrorEventConstants.CHECKOUT)
            // With no recorded event, each field falls back to a companion constant, e.g. the
            // response code becomes "-1".
            val errorMessage = errorEvent?.getErrorMessage() ?: SbgTransferToScoViewModel.ERROR_DESCRIPTION
            val endPoint = errorEvent?.getEndPoint() ?: SbgTransferToScoViewModel.ERROR_ENDPOINT
            val responseCode = errorEvent?.getResponseCode() ?: SbgTransferToScoViewModel.ERROR_RESPONSE_CODE
            model.sendErrorScanningScoBarcodeAnalytic(errorMessage, endPoint, responseCode)
            emit(
                Error(
                    ApplicationException(
                        transferResult.errorTitle,
                        transferResult.errorMessage
                    )
                )
            )
        }

        is SbgCheckoutManager.ScanBagGoCheckoutResult.TransferToScoSuccess -> {
            model.sendSuccessScanningScoBarcodeAnalytic()
            emit(
                Content(
                    transferResult.response
                )
            )
        }
    }
}
