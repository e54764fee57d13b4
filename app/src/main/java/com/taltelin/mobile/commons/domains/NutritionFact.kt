/*
 * Holds an optional description and optional HTML text.
 */
package com.taltelin.mobile.commons.domains

data class NutritionFact(
    val description: String?,
    val html: String?
)
