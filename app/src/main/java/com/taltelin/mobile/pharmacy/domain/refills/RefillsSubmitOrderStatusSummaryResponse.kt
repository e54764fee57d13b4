package com.taltelin.mobile.pharmacy.domain.refills

/**
 * The result of a refill order: its id and the status of each prescription.
 */
class RefillsSubmitOrderStatusSummaryResponse(
    private val orderId: String? = null,
    private val successful: Boolean = false,
    private val refillStatusList: List<RefillStatus>? = null
) {
    fun getOrderId(): String? = orderId

    fun isSuccessful(): Boolean = successful

    fun getRefillStatusList(): List<RefillStatus>? = refillStatusList

    /**
     * How one prescription of the order went.
     */
    data class RefillStatus(val prescriptionNumber: String, val status: String)
}
