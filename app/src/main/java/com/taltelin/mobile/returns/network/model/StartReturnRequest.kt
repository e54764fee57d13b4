/*
 * Groups the payload types for starting a return: a body naming the user, the sub-order and its
 * version, and the action, plus items that each carry a gtin, quantity, reason code and optional
 * note.
 */
package com.taltelin.mobile.returns.network.model

class StartReturnRequest {

    data class RequestBody (
        val userId: String,
        val requestedAction: Action,
        val subOrderId: String,
        val subOrderVersion: String,
        val items: List<Item>
    )

    data class Item(
        val gtin: String,
        val quantity: Int,
        val lineItemReference: String,
        val reasonCode: String,
        val note: String?
    )

    enum class Action(val str: String) {
        REFUND("REFUND"),
        RETURN("RETURN"),
        EXCHANGE("EXCHANGE"),
        REPLACE("REPLACE");

        /**
         * Returns str, which for each constant here matches its own name.
         */
        override fun toString(): String {
            return str
        }
    }

}
