/*
 * Pairs each return reason with a label shown to users and a code sent with return requests.
 */
package com.taltelin.mobile.returns.model

enum class ReturnReason(val displayString: String, val reasonCode: String) {

    NO_REASON("", ""),
    DEFECTIVE_ITEM("Defective", "DEFECTIVE"),
    DAMAGED_ITEM("Damaged", "DAMAGED"),
    NEVER_RECEIVED_ITEM("Never Received", "NOT_RECEIVED"),
    INACCURATE_DESCRIPTION("Inaccurate Description", "BAD_DESCRIPTION"),
    NOT_WHAT_I_ORDERED("Not What I Ordered", "WRONG_ITEM"),
    DIDNT_LIKE("Didn't Like It", "DISLIKE"),
    OTHER("Other", "OTHER");

    companion object {
        /**
         * Searches by displayString, not by name or reasonCode, and returns NO_REASON for an
         * unmatched label instead of throwing.
         */
        fun fromString(value: String): ReturnReason {
            values().forEach {
                if (it.displayString == value) {
                    return it
                }
            }
            return NO_REASON
        }
    }
}
