package com.taltelin.mobile.error

import com.google.gson.annotations.Expose

/**
 * The error body of the API-layer services: {"errors": {"reason": ...}}.
 */
data class ALayerErrorResponse(
    @Expose val errors: Errors?
) {
    data class Errors(
        @Expose val reason: String?
    )
}
