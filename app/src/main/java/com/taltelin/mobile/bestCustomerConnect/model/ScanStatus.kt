/*
 * Outcome of a scan: a successful URL, an error, or none.
 */
package com.taltelin.mobile.bestCustomerConnect.model

sealed class ScanStatus {
    data class Successful(val url: String) : ScanStatus()
    object Error : ScanStatus()
    object None : ScanStatus()
}
