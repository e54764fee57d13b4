package com.taltelin.mobile.esbg.model

/**
 * Price state of a bag item: priced by the product service, waiting for a price (scanned
 * offline), or rejected by the product service.
 */
enum class SbgItemPriceStatus {
    PRICED,
    NEEDS_PRICED,
    ERROR
}
