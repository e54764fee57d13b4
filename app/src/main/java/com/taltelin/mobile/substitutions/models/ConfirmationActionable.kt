/*
 * Immutable confirmation-list entry for one item, used as a ConfirmationItem.
 */
package com.taltelin.mobile.substitutions.models

data class ConfirmationActionable(
    val upc: String,
    val description: String,
    val imageUri: String,
    val quantity: String
) : ConfirmationItem
