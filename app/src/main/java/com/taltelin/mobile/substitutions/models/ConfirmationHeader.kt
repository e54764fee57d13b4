/*
 * Header row for confirmation lists, typed by headerType, with an editable title and an optional
 * subtitle.
 */
package com.taltelin.mobile.substitutions.models

data class ConfirmationHeader(
    val headerType: ConfirmationHeaderType,
    var accSubTitle: Boolean = false,
    var title: String = "",
    var subTitle: String? = null
) : ConfirmationItem
