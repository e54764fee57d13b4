/*
 * Sends a release-modification request for one sub-order and turns the outcome into a
 * ReleaseModifyState. releaseModification builds the request body and header and runs the call on
 * the IO dispatcher. A successful response body then goes to handleSuccess, and an unsuccessful
 * response's parsed error goes to handleError. Each path ends in Success holding the response DTO,
 * or in Failure wrapping an error type chosen from the server's problem area.
 */
package com.taltelin.mobile.modifyorder.network

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyReleaseErrorDTO
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyReleaseResponseDTO
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyRequestDTO
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyRequestItem
import com.taltelin.mobile.modifyorder.datamodel.state.ReleaseModifyState
import com.taltelin.mobile.mypurchases.common.model.PurchaseType
import com.taltelin.mobile.util.app.DetailItem
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Interactor class for MFD release modify.
 */
public class ModifyReleaseInteractor @Inject constructor(public val api: ModifyAPI) {
    /**
     * Entry point for MFD release modify network request
     */
    public suspend fun releaseModification(
        subOrderId: String,
        items: List<ModifyRequestItem>,
        purchaseType: PurchaseType,
        dateOfBirth: LocalDate?,
        modality: Modality
    ): ReleaseModifyState = withContext(Dispatchers.IO) {

        // The birth date is sent only when the purchase type passes isInstacart() and a date is
        // present; otherwise the field is null. For example, 7 March 1990 is sent as 1990-03-07.
        val loopInDate = if (purchaseType.isInstacart() && dateOfBirth != null) {
            dateOfBirth.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        } else {
            null
        }

        // Only IOException is caught here, so a network failure becomes a generic Failure, while
        // any other exception from the call or the handlers reaches the caller.
        return@withContext try {
            // The modality id travels as the Override-Modality-Id header. execute() is called
            // synchronously, which is why this block runs on Dispatchers.IO.
            api.releaseModification(
                subOrderId, ModifyRequestDTO(items, loopInDate), mapOf("Override-Modality-Id" to modality.id)
            ).execute()
                .let { response ->
                    when (response.isSuccessful) {
                        true -> handleSuccess(response.body())
                        false -> handleError(response.error())
                    }
                }
        } catch (e: IOException) {
            ReleaseModifyState.Failure(GenericError("Unable to make release modification request"))
        }
    }

    /**
     * A successful status with a null body is still reported as Failure, so callers get Success
     * only with a non-null DTO.
     */
    @VisibleForTesting
    public fun handleSuccess(
        response: ModifyReleaseResponseDTO?
    ): ReleaseModifyState {
        return if (response != null) {
            ReleaseModifyState.Success(response)
        } else {
            ReleaseModifyState.Failure(GenericError("Null response returned from modification release"))
        }
    }

    /**
     * Always returns Failure. A missing error response or missing detail gives a generic error;
     * otherwise the detail's problem area picks the wrapper type.
     */
    @VisibleForTesting
    public fun handleError(
        modificationErrorResponse: ModifyReleaseErrorDTO?
    ): ReleaseModifyState.Failure {
        val detail = modificationErrorResponse?.detail
            ?: return ReleaseModifyState.Failure(GenericError("Unknown problem with no details"))
        return when (detail.problemArea) {
            DetailItem.ProblemArea.STORE -> ReleaseModifyState.Failure(StoreError(detail))
            DetailItem.ProblemArea.ITEM -> ReleaseModifyState.Failure(ItemError(detail))
            DetailItem.ProblemArea.UPC -> ReleaseModifyState.Failure(UpcError(detail))
            DetailItem.ProblemArea.FEES -> ReleaseModifyState.Failure(FeesError(detail))
            DetailItem.ProblemArea.RESERVATION -> ReleaseModifyState.Failure(ReservationError(detail))
            DetailItem.ProblemArea.PAYMENT -> ReleaseModifyState.Failure(PaymentError(detail))
            DetailItem.ProblemArea.MODIFICATION -> ReleaseModifyState.Failure(ModificationError(detail))
            DetailItem.ProblemArea.FRAUD -> ReleaseModifyState.Failure(FraudError(detail))
            DetailItem.ProblemArea.RETRY -> ReleaseModifyState.Failure(RetryError(detail))
            // UNKNOWN and any problem area not matched above both fall back to a GenericError
            // carrying the detail's error message and user-facing message.
            DetailItem.ProblemArea.UNKNOWN -> ReleaseModifyState.Failure(
                GenericError(
                    detail.errorMessage,
                    detail.userFacingMessage
                )
            )
            else -> ReleaseModifyState.Failure(GenericError(detail.errorMessage, detail.userFacingMessage))
        }
    }
}
