/*
 * Gson-mapped body holding a list of ProductValidation entries under the field validation.
 */
package com.taltelin.mobile.commons.validation

import com.google.gson.annotations.Expose

data class ValidationResponseData(
    @Expose
    val validation: List<ProductValidation>
)
