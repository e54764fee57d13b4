package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose

/**
 * The barcode as scanned in store: its raw value and the symbology it was read as.
 */
data class Barcode(
    @Expose val value: String,
    @Expose val symbology: String
)
