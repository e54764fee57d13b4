/*
 * Plain data class, not Parcelable, holding one email type value.
 */
package com.taltelin.mobile.communications.domain

data class TaltelinPayEmailRequest(
    val type: TaltelinPayEmailType
)
