package com.taltelin.mobile.bestCustomerConnect.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formatting of scan items.
 */
object ScanItemUtil {

    /**
     * The date of a scan from its epoch-millis timestamp, such as "Mar 5, 2020"; null when the
     * timestamp is not a number.
     */
    fun getDateTime(scanTimestamp: String): String? =
        scanTimestamp.toLongOrNull()?.let { SimpleDateFormat("MMM d, yyyy", Locale.US).format(Date(it)) }
}
