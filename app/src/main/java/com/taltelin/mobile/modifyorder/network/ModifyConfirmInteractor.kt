/*
 * Confirms a pending order modification through ModifyAPI.confirmV2 on the IO dispatcher and turns
 * the reply into a ConfirmModifyState. A successful reply goes to handleConfirmationSuccess, which
 * yields AlreadyAuthorized or a NewAuthorization with amounts formatted as US currency. An error
 * reply goes to handleConfirmationFailure, which yields Fallout or Failure. Exceptions raised
 * along the way are recorded with Telemetry and become Failure.
 */
package com.taltelin.mobile.modifyorder.network

import androidx.annotation.VisibleForTesting

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.checkout.extensions.twoDigitDollarFormat
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyConfirmResponseDTO
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyReleaseErrorDTO
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyRequestDTO
import com.taltelin.mobile.modifyorder.datamodel.state.ConfirmModifyState
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.util.app.ApplicationException

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles interaction between the upper layers and the data layer for interacting with modify confirm.
 */
class ModifyConfirmInteractor @Inject constructor(
    val api: ModifyAPI
) {
    /**
     * Used to format the price fields provided by the backend.
     */
    private val currencyFormat: NumberFormat = DecimalFormat.getCurrencyInstance(Locale.US)

    /**
     * Confirms a pending modification of an order.
     *
     * @param orderId The id of the order we are modifying
     * @param request The [ModifyRequestDTO] containing the details of the modification being confirmed
     * @param modality The [Modality] for the order we're modifying
     * @param purchaseDetails The details of the order we're modifying
     */
    suspend fun confirmModification(
        orderId: String,
        request: ModifyRequestDTO,
        modality: Modality,
        purchaseDetails: PurchaseDetails?
    ): ConfirmModifyState = withContext(Dispatchers.IO) {

        return@withContext try {
            // The modality id travels as the Override-Modality-Id header, and execute() blocks the
            // thread, which is why the call runs inside withContext(Dispatchers.IO).
            val response = api.confirmV2(
                orderId,
                request,
                mapOf(
                    "Override-Modality-Id" to modality.id
                )
            ).execute()
            if (response.isSuccessful) {
                handleConfirmationSuccess(
                    response.body(),
                    orderId,
                    purchaseDetails?.hasEbtPaymentMethod == true
                )
            } else {
                handleConfirmationFailure(response.error())
            }
        } catch (e: Exception) {
            // This catches network and parsing exceptions as well as anything escaping the
            // handlers, so the call returns Failure instead of throwing.
            Telemetry.record(e)
            ConfirmModifyState.Failure
        }
    }

    @VisibleForTesting
    fun handleConfirmationSuccess(
        response: ModifyConfirmResponseDTO,
        orderId: String,
        hasEbtPaymentMethod: Boolean
    ): ConfirmModifyState {
        return if (response.isAlreadyAuthorized) {
            ConfirmModifyState.AlreadyAuthorized
        } else {
            val paymentInformation = response.paymentInformation
            // Amounts use the US currency format, so an incrementalAuthAmount of 12.5 shows as
            // $12.50, and the order number gets a leading #, so 123 becomes #123. Missing EBT and
            // non-EBT subtotals fall back to $0.00.
            ConfirmModifyState.NewAuthorization(
                orderNumber = "#$orderId",
                newCharges = currencyFormat.format(paymentInformation.incrementalAuthAmount),
                priorTotal = currencyFormat.format(paymentInformation.originalTotalOrderAmount),
                orderTotal = currencyFormat.format(paymentInformation.newTotalOrderAmount),
                isEbt = hasEbtPaymentMethod,
                ebtTotal = paymentInformation.ebtSubTotal?.twoDigitDollarFormat() ?: "$0.00",
                nonEbtTotal = paymentInformation.nonEbtSubTotal?.twoDigitDollarFormat() ?: "$0.00"
            )
        }
    }

    @VisibleForTesting
    fun handleConfirmationFailure(response: ModifyReleaseErrorDTO?): ConfirmModifyState {
        return try {
            // A null error body, or one with no detail, counts as an unknown problem; this throw
            // is caught below and yields Failure.
            val detail = response?.detail ?: throw ApplicationException("Unknown problem with no details")

            // Item fallout that lists UPCs becomes Fallout carrying those UPCs; fallout without
            // UPCs cannot point at items, so it becomes Failure.
            if (detail.isForItemFallout) {
                detail.relevantUpcs?.let { upcs -> ConfirmModifyState.Fallout(upcs) }
                    ?: ConfirmModifyState.Failure
            } else {
                // Any other detail is thrown as an ApplicationException so that the catch below
                // records its messages with Telemetry before returning Failure.
                throw ApplicationException(detail.errorMessage, detail.userFacingMessage)
            }
        } catch (e: ApplicationException) {
            Telemetry.record(e)
            ConfirmModifyState.Failure
        }
    }
}
