package com.taltelin.mobile.myaccount.domain.response

/**
 * The age the account holds: its date of birth and the age computed from it, when known.
 */
data class AgeInformationResponse(
  val dateOfBirth: String?,
  val age: Int?
)
