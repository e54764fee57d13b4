/*
 * Holds the terms-of-service id, version and version key as mutable, non-null strings.
 */
package com.taltelin.mobile.myaccount.domain.request

data class UpdateTermsOfServiceRequest(
  var tosId: String,
  var version: String,
  var versionKey: String
)
