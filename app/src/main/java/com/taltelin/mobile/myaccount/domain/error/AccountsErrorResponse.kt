/*
 * Holds an error reply: correlation and transaction ids, HTTP status, one optional detail object
 * and an optional message.
 */
package com.taltelin.mobile.myaccount.domain.error

data class AccountsErrorResponse(
  val correlationId: String,
  val transactionId: String,
  val httpStatus: Int,
  val details: AccountsV3ErrorDetails?,
  val message: String?
)
