/*
 * Holds an optional status code and message, both nullable.
 */
package com.taltelin.mobile.substitutions.models.dtos

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubstitutionsSubmissionResponse(val httpStatus: Int?, val message: String?)
