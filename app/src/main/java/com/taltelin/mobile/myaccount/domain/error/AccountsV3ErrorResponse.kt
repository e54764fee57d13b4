/*
 * Same shape as AccountsErrorResponse, except that details is a nullable list of detail objects.
 */
package com.taltelin.mobile.myaccount.domain.error

data class AccountsV3ErrorResponse(
  val correlationId: String,
  val transactionId: String,
  val httpStatus: Int,
  val details: List<AccountsV3ErrorDetails>?,
  val message: String?
)
