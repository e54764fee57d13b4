/*
 * Gson model of one validation result: its modality, items, rejections and accepted strings.
 */
package com.taltelin.mobile.commons.validation

import com.google.gson.annotations.Expose

data class ProductValidation(
    @Expose val modality: ValidationModality,
    @Expose val items: List<ValidationItem>?,
    @Expose val rejections: List<Rejection>?,
    @Expose val accept: List<String>?
)
