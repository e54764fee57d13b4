/*
 * Gson response body; the manager reads its data's validation list on success.
 */
package com.taltelin.mobile.commons.validation

import com.google.gson.annotations.Expose

data class ProductValidationResponse(
    @Expose val data: ValidationResponseData
)
