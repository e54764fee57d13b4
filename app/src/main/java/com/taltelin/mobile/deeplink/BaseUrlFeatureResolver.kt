package com.taltelin.mobile.deeplink

import android.net.Uri

/**
 * Generic class for parsing data from a Taltelin URL, not concerned with any destination
 */
open class BaseUrlFeatureResolver(url: String) {

    val uri: Uri = Uri.parse(url)

    /** Gets the path segments of the url.
     */
    val pathSegments: List<String> =uri.pathSegments

    /**
     * A missing scheme becomes "", which matches no AppScheme.
     */
    private val scheme: String = (uri.scheme ?: "").toUpperCase()

    /**
     * Turns the host into an enum-style name so it can be compared with AppAuthority. For example,
     * "qr.taltelin.com" becomes "QR_TALTELIN_COM".
     */
    private val authority: String = (uri.authority ?: "").replace(".","_").toUpperCase()

    fun isURLFormatNew(): Boolean {
        // A FEATURE authority counts with any scheme. A KROGERAPP scheme counts with any authority
        // except PROMO, including one that is unknown.
        return getAppAuthority() == AppAuthority.FEATURE ||  (getAppScheme() == AppScheme.KROGERAPP && getAppAuthority() != AppAuthority.PROMO)
    }

    fun getAppScheme(): AppScheme? {
        return AppScheme.values().firstOrNull{it.toString() == scheme}
    }

    fun getAppAuthority(): AppAuthority? {
        return AppAuthority.values().firstOrNull { it.toString() == authority }
    }

    /**
     * Generic check for whether both the scheme and the authority of the url are supported.
     *
     * This DOES NOT confirm that the destination in the URL is supported
     */
    fun isValidTaltelinURL(): Boolean {
        return getAppScheme() != null && getAppAuthority() != null
    }

    /**
     * Convenience method for getting query strings as a nullable string of expected query
     */
    fun getQueryString(queryKey: String): String? {
        // getQueryParameter throws on opaque URIs. So null here means the key is missing or the
        // URI cannot be read.
        return try {
            return uri.getQueryParameter(queryKey)
        } catch (e: Exception) {
            null
        }
    }

    enum class AppScheme {
        KROGERAPP, HTTPS, HTTP
    }

    enum class AppAuthority{
        FEATURE, PROMO, QR_TALTELIN_COM
    }
}
