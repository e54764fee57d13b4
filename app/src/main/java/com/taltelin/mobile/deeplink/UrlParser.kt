package com.taltelin.mobile.deeplink

import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem

/**
 * Defines what constitutes a valid set of parameters for an app
 * URL.
 */
interface UrlParser {

    /**
     * UrlAppFeatureResolver's query methods read state set here, so call parse() first.
     */
    @Throws(Exception::class)
    fun parse()

    fun getExtrasForRoutedFeature(): String?

    fun hasAuxiliaryAppDestination(): Boolean

    fun isValidAppUrl(): Boolean

    fun generateWebRedirectURL(): String?

    fun getApplicationNavigationItem(): ApplicationNavigationItem?

}
