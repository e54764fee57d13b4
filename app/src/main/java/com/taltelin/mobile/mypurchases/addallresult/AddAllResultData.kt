package com.taltelin.mobile.mypurchases.addallresult

import com.taltelin.mobile.commons.viewmodel.ProductViewModel

/**
 * DTO to knit together result data of add all
 */
data class AddAllResultData(
    val totalAdded: Int,
    val totalLeftover: Int,
    val unavailableItems: List<ProductViewModel>
)
