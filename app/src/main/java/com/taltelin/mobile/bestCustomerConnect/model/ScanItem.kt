/*
 * Holds one scanned content entry as shown in the scan history list.
 */
package com.taltelin.mobile.bestCustomerConnect.model

data class ScanItem(
    var title: String,
    var imageUrl: String,
    var scanTimestamp: String,
    var scanUrlId: String,
    var campaignId: String,
    var type: String,
    var expirationDate: String?,
    var id: String?
)
