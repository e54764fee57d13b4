package com.taltelin.mobile.store.domain

import com.google.gson.annotations.Expose

/**
 * ESBG API response after the audit has been performed.
 *
 * @property ovId associate override ID
 * @property ovRequired boolean to determine whether associate needs to override
 * @property ovStatus string value of the override status
 */
data class EsbgAudit(
    @Expose
    val ovId: Int = 0,
    @Expose
    val ovRequired: Boolean = false,
    @Expose
    val ovStatus: String = ""
)
