/*
 * Gson fills data from the JSON "receipts" array, overriding the base list; paging fields pass
 * straight to PaginatedDTO.
 */
package com.taltelin.mobile.mypurchases.common.network.dto

import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.mypurchases.common.model.ReceiptsSummary

/**
 * Receipt history DTO
 */
class ReceiptHistoryDTO(
    @SerializedName("receipts")
    override val data: List<ReceiptsSummary>,
    pageNo: Int,
    pageSize: Int,
    isLastPage: Boolean
) : PaginatedDTO<ReceiptsSummary>(data, pageNo, pageSize, isLastPage) {

    /**
     * Reads data, so both names give one list.
     */
    val receipts: List<ReceiptsSummary>
        get() = data
}
