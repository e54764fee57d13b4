/*
 * ConfirmationItem holding a phone number string and a description that can be changed after
 * creation.
 */
package com.taltelin.mobile.substitutions.models

data class ConfirmationFooter(
    val phoneNumberStr: String,
    var description: String = ""
) : ConfirmationItem
