/*
 * Describes one error detail, where code and reason may be null but the timestamp may not.
 */
package com.taltelin.mobile.myaccount.domain.error

data class AccountsV3ErrorDetails(
  val rootCauses: List<Any>,
  val code: String?,
  val reason: String?,
  val timestamp: String
)
