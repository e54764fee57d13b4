/*
 * Gson request body that carries the ValidationRequestData sent to the validation API.
 */
package com.taltelin.mobile.commons.validation

import com.google.gson.annotations.Expose

data class ProductValidationRequest(@Expose val data: ValidationRequestData)
