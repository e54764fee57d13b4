/*
 * Groups a list of ValidationItem entries with the single ValidationModality they share.
 */
package com.taltelin.mobile.commons.validation

import com.google.gson.annotations.Expose

data class Validations(
    @Expose
    val items: List<ValidationItem>,
    @Expose
    val modality: ValidationModality
)
