package com.taltelin.mobile.modifyorder.datamodel.state

/**
 * The list of steps involved in modifying an order.
 */
enum class ModifyStep {
    /**
     * Ordinals follow declaration order, so inserting an entry shifts any stored or compared
     * ordinal.
     */
    REVIEW,
    ADD_ITEMS,
    ITEM_FALLOUT,
    PAYMENT,
    COMPLETE,
    FINISHED,
    CANCELING,
    CANCEL_IMMEDIATE
}
