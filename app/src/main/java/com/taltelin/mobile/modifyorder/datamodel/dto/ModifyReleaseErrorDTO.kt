package com.taltelin.mobile.modifyorder.datamodel.dto

import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.util.app.BaseErrorResponse
import com.taltelin.mobile.util.app.DetailItem

/**
 * Generic error for failed modify order release
 */
class ModifyReleaseErrorDTO(
    @SerializedName(value = "detail", alternate = ["details"])
    val detail: DetailItem?,
    transactionId: String?,
    correlationId: String?,
    httpStatus: Int,
    appErrorCode: String?
) : BaseErrorResponse(transactionId, correlationId, httpStatus, appErrorCode)
