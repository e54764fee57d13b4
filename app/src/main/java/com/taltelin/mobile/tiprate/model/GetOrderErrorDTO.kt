/*
 * Holds the message object of an error body, which Moshi parses.
 */
package com.taltelin.mobile.tiprate.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetOrderErrorDTO(
    val message: TipRateErrorMessage
)
