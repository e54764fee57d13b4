/*
 * Records whether a substitute UPC was accepted for an ordered UPC.
 */
package com.taltelin.mobile.substitutions.models

data class SubstitutionChoice(
    val orderedUpc: String,
    val subUpc: String,
    val isAccepted: Boolean
)
