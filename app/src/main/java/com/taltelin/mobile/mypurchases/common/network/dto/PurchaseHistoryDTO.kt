package com.taltelin.mobile.mypurchases.common.network.dto

import com.taltelin.mobile.mypurchases.common.model.OrderSummary

/**
 * Purchase History DTO
 */
data class PurchaseHistoryDTO(
    val orders: List<OrderSummary>
)
