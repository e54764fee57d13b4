package com.taltelin.mobile.mypurchases.details.view.custom

import com.taltelin.mobile.mypurchases.common.model.FulfillmentSummary
import com.taltelin.mobile.store.model.TaltelinStore

/**
 * The contract for Fulfillment summary views
 */
interface BaseFulfillmentSummaryView {

    /**
     * Sets the order fulfillment response to the view
     */
    fun setFulfillmentSummary(summary: FulfillmentSummary)

    /**
     * Sets the total for this order
     */
    fun setTotal(total: Double)

    /**
     * Sets the total item count for this order
     */
    fun setItemsCount(count: Int)

    /**
     * Sets the store address click action
     */
    fun onStoreAddressClick(onClick: () -> Unit)

    /**
     * Sets the store address.
     */
    fun setStore(store: TaltelinStore)
}
