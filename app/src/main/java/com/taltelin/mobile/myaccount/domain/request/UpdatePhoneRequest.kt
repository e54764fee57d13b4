package com.taltelin.mobile.myaccount.domain.request

/**
 * Sets the mobile and home phone of the account; [verified] marks the mobile number as verified.
 */
data class UpdatePhoneRequest(
  val mobilePhoneNumber: String,
  val homePhoneNumber: String,
  val verified: Boolean
)
