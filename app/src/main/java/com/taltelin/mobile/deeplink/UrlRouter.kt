/*
 * Picks the parser for an incoming URL: the newer-format parser when the base class reports the
 * new format, otherwise the resolver.
 */
package com.taltelin.mobile.deeplink

import com.taltelin.mobile.ui.navigation.Navigation

class UrlRouter(private val incomingURL: String) : BaseUrlFeatureResolver(incomingURL) {

    fun getUrlParser(navigation: Navigation): UrlParser {
        return if (super.isURLFormatNew()) {
            UrlAppFeatureParser(incomingURL, navigation)
        } else {
            UrlAppFeatureResolver(incomingURL, navigation)
        }
    }
}
