/*
 * Immutable value for one substitute item: UPC, text, optional image, quantity and a multiple
 * flag.
 */
package com.taltelin.mobile.substitutions.models

data class ActionableSubstitution(
    val upc: String,
    val description: String,
    val imageUrl: String?,
    val substitutedQuantity: String,
    val isMultiple: Boolean
)
