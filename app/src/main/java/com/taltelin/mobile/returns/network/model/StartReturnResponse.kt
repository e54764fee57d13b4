/*
 * Nests the reply to a start-return request: the body holds data, data holds returns, and the only
 * value at the bottom is the eligibility flag.
 */
package com.taltelin.mobile.returns.network.model

class StartReturnResponse {
    data class ResponseBody (
        val data: Data
    )

    data class Data (
        val returns: RefundEligibility
    )

    data class RefundEligibility (
        val eligibility: Boolean
    )

}
