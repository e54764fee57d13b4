package com.taltelin.mobile.deeplink

import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem
import com.taltelin.mobile.storelocator.StoreLocatorCache
import com.taltelin.mobile.ui.navigation.Navigation
import java.net.URLDecoder
import java.util.Arrays
import org.apache.commons.lang3.StringUtils

/**
 * UrlAppFeatureParser provides the logic needed to handle the parsing of a deep link into the
 * application feature it routes to, along with an optional filter and filter criteria.
 *
 * @param incomingURL The deep link to parse.
 * @param navigation Navigation implementation used to determine if UrlFeatureResolver supports the specific
 *        application feature.
 */
class UrlAppFeatureParser(
    private val incomingURL: String,
    private val navigation: Navigation
) : BaseUrlFeatureResolver(incomingURL), UrlParser {

    /**
     * This is recomputed on every read and is null unless the last parse succeeded.
     */
    override fun getApplicationNavigationItem(): ApplicationNavigationItem?
        = if (validAppURL) {
            ApplicationNavigationItem.from(navigation.itemByUrlSlug(urlAppFeatureToken))
        } else {
            null
        }

    override fun hasAuxiliaryAppDestination(): Boolean = auxiliaryAppDestination

    override fun isValidAppUrl(): Boolean
        = validAppURL

    override fun getExtrasForRoutedFeature(): String? = extrasForRoutedFeature

    private var extrasForRoutedFeature: String? = null

    private var auxiliaryAppDestination: Boolean = false
    private var urlAppFeatureToken: String? = null
    private var urlQueryString: String? = null
    private var validAppURL: Boolean = false
    private var uriAppScheme: AppScheme? = null
    private var urlPathSegments: List<String>? = null

    /**
     * Parses the comma separated filters from the query string into the store locator filter
     * criteria.
     */
    private fun parseStoreLocatorFilters() {
        // The cache is cleared before the empty check, so filters from an earlier link never carry
        // over, even when this link has no filter.
        StoreLocatorCache.clearStoreCache()
        if (StringUtils.isEmpty(urlQueryString)) {
            return
        }
        // Spaces must arrive encoded; a raw space fails the whole parse.
        if (urlQueryString!!.contains(" ")) {
            throwURLParserException(INVALID_QUERY_STRING_PARAMETERS)
        }
        val query: String = URLDecoder.decode(urlQueryString)
        // Trailing empty pieces are dropped but inner ones are kept: "P,R," gives [P, R] and
        // "P,,R" gives [P, "", R].
        val filters = query.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        StoreLocatorCache.storeFilterCriteria = Arrays.asList(* filters.toTypedArray())
    }

    /**
     * Overall parsing operation for the url.
     */
    override fun parse() {
        // Parsing either ends with validAppURL true or throws a plain Exception after resetting
        // state, so callers must catch Exception.
        if (super.isValidTaltelinURL()) {
            setupURLParser()
            extractUrlPortions()
            // This is reached only if no extraction step threw.
            validAppURL = true
        } else {
            throwURLParserException(GENERAL_FORMAT_EXCEPTION)
        }
    }

    /**
     * Returns the incoming URL as a web redirect when it does not use the app scheme.
     *
     * @return The incoming URL, or null for app scheme URLs.
     */
    override fun generateWebRedirectURL(): String? {
        // Before parse the scheme is still null, which also differs from KROGERAPP, so the
        // incoming URL is returned.
        return if (uriAppScheme != AppScheme.KROGERAPP) {
            incomingURL
        } else {
            null
        }
    }

    /**
     * Setup the parser.
     */
    private fun setupURLParser() {
        uriAppScheme = getAppScheme()
        urlPathSegments = pathSegments
    }

    /**
     * Reset the state of this parser.
     */
    private fun markStateAsInvalid() {
        validAppURL = false
        // The query string is reset to an empty string, not null. extrasForRoutedFeature and
        // auxiliaryAppDestination keep any values already set.
        urlQueryString = ""
    }

    /**
     * All of the token extraction operations are handled in this method.
     */
    private fun extractUrlPortions() {
        // Segment 0 is the incoming token, 1 the app feature, 2 the filter and 3 the criteria. For
        // example, [x, coupons, id, 123] uses all four.
        if (urlPathSegments!!.size >= MIN_URL_SEGMENT_LENGTH) {
            extractIncommingFeature()
            extractOutgoingFeature()
        } else {
            throwURLParserException(GENERAL_FORMAT_EXCEPTION)
        }
    }

    /**
     * Extract the incoming token that indicates the feature for our support systems.
     */
    private fun extractIncommingFeature() {
        // Only non-emptiness is checked; the token itself is not kept.
        val incomingTokenVal = urlPathSegments?.get(0)?.toLowerCase() ?: ""

        if (incomingTokenVal.isNotEmpty()) {
            validAppURL = true
        } else {
            throwURLParserException(UNSUPPORTED_URL_FORMAT_EXCEPTION)
        }
    }

    /**
     * Takes the appFeature and optionally parses the filter, filter criteria and query string.
     */
    private fun extractOutgoingFeature() {
        // Since at least two segments are guaranteed, this always runs. That sets
        // urlAppFeatureToken before the filter and query steps dereference it with !!.
        if (urlPathSegments!!.size > APP_FEATURE_TOKEN_POSITION) {
            extractAppFeature()
        }
        if (urlPathSegments!!.size > APP_FEATURE_FILTER_TOKEN_POSITION) {
            extractAppFeatureFilter()
        }
        if (urlPathSegments!!.size > APP_FEATURE_FILTER_CRITERIA_TOKEN_POSIITION) {
            extractFilterCriteria()
        }
        extractQueryStringFilters()
    }

    /**
     * Extract the outgoing app feature and verify it against the navigation items.
     */
    private fun extractAppFeature() {
        val appFeature = urlPathSegments!![APP_FEATURE_TOKEN_POSITION]
        // An unknown slug fails the whole parse instead of falling back to a default feature.
        val matchingAppFeature = navigation.itemByUrlSlug(appFeature)

        if (matchingAppFeature != null) {
            urlAppFeatureToken = appFeature
            validAppURL = true
        } else {
            throwURLParserException(MISSING_APP_FEATURE_EXCEPTION)
        }
    }

    /**
     * Extract the app feature filter. Only the coupons feature has filters to verify.
     */
    private fun extractAppFeatureFilter() {
        val filterToken = urlPathSegments!![APP_FEATURE_FILTER_TOKEN_POSITION]
        val normalizedFilterToken = filterToken.toUpperCase()

        // For features other than coupons, the filter segment is accepted without checks.
        if (urlAppFeatureToken!!.equals("coupons", ignoreCase = true)) {
            parseCouponAppFeatureFilter(normalizedFilterToken)
        }
    }

    /**
     * Identifies the filter for the coupon application feature.
     * @param featureFilterToken Feature filter from the URL.
     */
    private fun parseCouponAppFeatureFilter(featureFilterToken: String) {
        if (featureFilterToken.equals(CATEGORY, true)) {
            validAppURL = true
        } else if (featureFilterToken.equals(ID, true)) {
            validAppURL = true
            // Only the "id" filter sets the auxiliary destination; "category" leaves it false.
            auxiliaryAppDestination = true
        } else {
            throwURLParserException(UNSUPPORTED_COUPON_FILTER)
        }
    }

    /**
     * Extract the app filter criteria.
     */
    private fun extractFilterCriteria() {
        // Criteria are kept for every feature, not only coupons.
        var featureFilterCriteria = urlPathSegments?.get(APP_FEATURE_FILTER_CRITERIA_TOKEN_POSIITION)

        if (featureFilterCriteria != null) {
            // Strip Unicode replacement characters from the criteria.
            extrasForRoutedFeature = featureFilterCriteria.replace("\uFFFD".toRegex(), "")
            featureFilterCriteria = featureFilterCriteria.replace("\uFFFD".toRegex(), "")
            extrasForRoutedFeature = featureFilterCriteria
            validAppURL = true
        } else {
            throwURLParserException(INVALID_FILTER_CRITERIA_EXCEPTION)
        }
    }

    /**
     * Filters for Store Locator are passed as query string parameters.
     * They must be URL encoded.
     * No spaces allowed
     */
    private fun extractQueryStringFilters() {
        // The filter parameter is read for every feature, but only the store locator parses it.
        urlQueryString = getQueryString(QUERY_STRING_FILTER)

        if (urlAppFeatureToken!!.equals("storelocator", ignoreCase = true)) {
            parseStoreLocatorFilters()
        }
    }

    /**
     * Marks the parser state as invalid and throws an exception with the given message.
     */
    private fun throwURLParserException(exceptionMessage: String) {
        // The state is reset first so that isValidAppUrl reads false and applicationNavigationItem
        // returns null after a failure.
        markStateAsInvalid()
        throw Exception(exceptionMessage)
    }

    companion object {
        /*
         * Position of each segment when we break up the URL on "/"
         */
        private const val APP_FEATURE_TOKEN_POSITION = 1
        /**
         * These are indexes into the URL path segments.
         */
        private const val APP_FEATURE_FILTER_TOKEN_POSITION = 2
        private const val APP_FEATURE_FILTER_CRITERIA_TOKEN_POSIITION = 3

        /*
         * A URL is expected to have at least 2 segments identifying the incoming feature and
         * the outgoing app feature.
         */
        private const val MIN_URL_SEGMENT_LENGTH = 2

        /*
         * Coupon filter tokens and exception messages.
         */
        private const val CATEGORY = "category"
        private const val ID = "id"
        private const val GENERAL_FORMAT_EXCEPTION = "The URL is not in the expected format."
        private const val MISSING_APP_FEATURE_EXCEPTION = "The out going application feature token was not found in the URL."
        private const val UNSUPPORTED_COUPON_FILTER = "The Coupon application feature filter is not in the correct format." +
            " Only 'Category' or 'ID' is expected."
        private const val INVALID_FILTER_CRITERIA_EXCEPTION = "The filter criteria for the application feature is not in the expected format."
        private const val UNSUPPORTED_URL_FORMAT_EXCEPTION = "This URL format is not supported by this app URL parser version."
        private const val INVALID_QUERY_STRING_PARAMETERS = "Query string parameters must be URL encoded including spaces."

        /*
         * Query string parameter holding the filters.
         */
        private const val QUERY_STRING_FILTER = "filter"
    }
}
