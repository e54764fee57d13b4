package com.taltelin.mobile.store.domain

/**
 * Container class for passing into the ESBG API.
 *
 * @property sessionId the session ID
 */
data class EsbgAuditRequest(
    val sessionId: String
)
