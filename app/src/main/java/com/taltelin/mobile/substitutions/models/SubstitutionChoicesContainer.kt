/*
 * Wraps a list of substitution choices as a single value.
 */
package com.taltelin.mobile.substitutions.models

data class SubstitutionChoicesContainer(
    val choices: List<SubstitutionChoice>
)
