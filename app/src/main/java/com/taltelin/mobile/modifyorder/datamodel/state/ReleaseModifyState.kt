package com.taltelin.mobile.modifyorder.datamodel.state

import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyReleaseResponseDTO
import com.taltelin.mobile.modifyorder.network.ModifyError

/**
 * The states for the release modify request.
 * Failure: Carries the error of the release request.
 * Success: Carries the response data of the release request.
 */
sealed class ReleaseModifyState {

    // Indicates the request is still ongoing and has no result.
    object Loading : ReleaseModifyState()

    // Indicates the request has completed.
    data class Success(val data: ModifyReleaseResponseDTO) : ReleaseModifyState()

    // Indicates the request has failed.
    data class Failure(val error: ModifyError) : ReleaseModifyState()
}
