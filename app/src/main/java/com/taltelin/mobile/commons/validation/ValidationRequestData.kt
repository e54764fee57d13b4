/*
 * Request body wrapping a list of Validations groups for Gson serialization.
 */
package com.taltelin.mobile.commons.validation

import com.google.gson.annotations.Expose

data class ValidationRequestData(
    @Expose
    val validations: List<Validations>
)
