package com.taltelin.mobile.bestCustomerConnect.model

import java.util.Locale

/**
 * Enum to identify BCC content types
 */
internal enum class ContentType {
    COUPON,
    RECIPE,
    ARTICLE,
    UNKNOWN;

    companion object {
        /**
         * Retrieves the content type from the specified URL.
         *
         * @param scanUrl the URL we want to map to a content type
         * @return the name of the first content type found in the URL, or UNKNOWN
         */
        fun fromUrl(scanUrl: String): String {
            // The first match wins, in declaration order and ignoring case. A URL containing both
            // "coupon" and "recipe" gives COUPON.
            return values().firstOrNull { scanUrl.contains(it.name, true) }?.name?.toUpperCase(Locale.getDefault()) ?: UNKNOWN.name
        }
    }
}
