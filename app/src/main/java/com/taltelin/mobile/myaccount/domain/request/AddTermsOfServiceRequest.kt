/*
 * Carries the terms-of-service type and version as mutable, non-null strings.
 */
package com.taltelin.mobile.myaccount.domain.request

data class AddTermsOfServiceRequest(
  var type: String,
  var version: String
)
