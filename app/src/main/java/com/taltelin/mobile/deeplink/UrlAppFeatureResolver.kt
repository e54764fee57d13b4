/*
 * Parses an incoming deep-link URL into a feature code, a banner code and optional extras, then
 * checks them against the navigation items and banner and filter code lists. Calling parse() first
 * sets all state that the other methods read: the validity flag, the scheme and authority, the
 * codes, and any routed extras. A valid promo URL carries its codes in its first path segment, and
 * a QR URL carries them in its second, with a required suffix. Only a promo authority yields a
 * navigation item, and a failed parse throws only for the app scheme.
 */
package com.taltelin.mobile.deeplink

import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem
import com.taltelin.mobile.storelocator.StoreLocatorCache
import com.taltelin.mobile.ui.navigation.Navigation

import java.net.URLDecoder

import org.apache.commons.lang3.StringUtils

/**
 * The fields start empty and are filled in by parse(), so every getter reflects the last parse.
 */
class UrlAppFeatureResolver(incomingURL: String, private val navigation: Navigation) : BaseUrlFeatureResolver(incomingURL), UrlParser {

    private var isValidUAppRL = false

    private var hasExtras = false
    private var routedFeatureExtras: String? = null
    private var featureCode: String? = null
    private var featureExtraCodes: String? = null
    private var bannerCode: String? = null
    private var uriAppScheme: AppScheme? = null
    private var uriAppAuthority: AppAuthority? = null

    public override fun getApplicationNavigationItem() : ApplicationNavigationItem? {
        // A QR URL that passed validation still yields null here, because only the promo authority
        // maps to a navigation item.
        return if (!isValidUAppRL || uriAppAuthority != AppAuthority.PROMO) {
            null
        } else ApplicationNavigationItem.from(
            navigation.itemById(promoCodeMapping[featureCode]))

    }

    override fun isValidAppUrl(): Boolean {
        return isValidUAppRL
    }

    @Throws(Exception::class)
    override fun parse() {
        // The base class check runs first, and the scheme and authority are read only if it
        // passes.
        isValidUAppRL = super.isValidTaltelinURL()

        if (isValidUAppRL) {
            uriAppScheme = getAppScheme()
            uriAppAuthority = getAppAuthority()

            // Only the krogerapp scheme, or https on QR_TALTELIN_COM, reaches segment checks; any
            // other https URL is invalid.
            if (uriAppScheme != AppScheme.KROGERAPP && (uriAppScheme != AppScheme.HTTPS || uriAppAuthority != AppAuthority.QR_TALTELIN_COM)) {
                isValidUAppRL = false
            } else {
                isValidUAppRL = validateUriPathSegmentsForAuthority()
            }
        }

        // An invalid https URL returns normally with isValidAppUrl() false, while an invalid
        // app-scheme URL clears its codes and throws.
        if (!isValidUAppRL && uriAppScheme == AppScheme.KROGERAPP) {
            markStateAsInvalid()
            throw Exception("The URL is not in the expected format")
        }
    }

    private fun markStateAsInvalid() {
        featureCode = ""
        bannerCode = ""
        featureExtraCodes = ""
    }

    override fun generateWebRedirectURL(): String {
        var webUrl = generateDefaultBrowserRedirectUrl(uri.toString())

        if (uriAppAuthority == AppAuthority.PROMO) {
            webUrl = generateDefaultBrowserRedirectUrl(uri.toString())
        }

        return webUrl
    }

    private fun validateUriPathSegmentsForAuthority(): Boolean {
        var hasValidURI = false

        if (uriAppAuthority == AppAuthority.PROMO) {
            hasValidURI = validateSegmentsForNumberOfSelections(PROMO_URL_NUMBER_OF_REQUIRED_PATH_SEGMENTS)
        }

        if (uriAppAuthority == AppAuthority.QR_TALTELIN_COM) {
            hasValidURI = validateSegmentsForNumberOfSelections(QR_URL_NUMBER_OF_REQUIRED_PATH_SEGMENTS)
        }

        return hasValidURI
    }

    private fun validateSegmentsForNumberOfSelections(requiredSectionCount: Int): Boolean {
        var isValid = false
        // The string "invalid" marks a QR segment that lacks the suffix, and it is compared before
        // the segment is uppercased.
        val promoFeatureSegment = removeRequiredURLSuffix(requiredSectionCount)
        if (promoFeatureSegment != "invalid") {
            extractPromoCodesFromUriSegment(promoFeatureSegment.toUpperCase())
            isValid = validateFeatureBannerFilterCodes()
        }
        return isValid
    }

    private fun removeRequiredURLSuffix(requiredSectionCount: Int): String {
        // The required segment is the last of the required count, so it is index 0 for promo and
        // index 1 for QR. A URL with fewer segments makes this index throw out of parse().
        var requiredUrlSegment = uri.pathSegments[requiredSectionCount - 1]

        if (uriAppAuthority == AppAuthority.QR_TALTELIN_COM) {
            // For example, the segment "SLAB.kqr" is cut to "SLAB", and anything after the suffix
            // is dropped too.
            val index = requiredUrlSegment.indexOf(QR_URL_SUFFIX)
            requiredUrlSegment = if (index > -1) requiredUrlSegment.substring(0, index) else "invalid"
        }
        return requiredUrlSegment
    }

    /**
     * The segment is read by fixed positions. For "SLAB12", the feature code is "SL", the banner
     * code is "AB" and the extras are "12". A segment of four characters or fewer leaves the
     * extras unset.
     */
    private fun extractPromoCodesFromUriSegment(codeSegments: String) {
        if (codeSegments.length > 1) {
            featureCode = codeSegments.substring(PROMO_FEATURE_PARAMETER_FEATURE_START, PROMO_FEATURE_PARAMETER_FEATURE_END)
        }

        if (codeSegments.length > 3) {
            bannerCode = codeSegments.substring(PROMO_FEATURE_PARAMETER_BANNER_START, PROMO_FEATURE_PARAMETER_BANNER_END)
        }

        if (codeSegments.length > PROMO_FEATURE_PARAMETER_VARIABLE_START) {
            featureExtraCodes = codeSegments.substring(PROMO_FEATURE_PARAMETER_VARIABLE_START)
        }
    }

    private fun validateFeatureBannerFilterCodes(): Boolean {
        var isValid = true

        // The checks run in this order and stop at the first failure, so the extras are parsed,
        // with their side effects, only after the feature and banner codes pass.
        val validCodes = (navigation.itemById(promoCodeMapping[featureCode]) != null
            && validateBannerCodes()
            && validateExtraCodes())

        if (!validCodes) {
            isValid = false
        }
        return isValid
    }

    private fun validateBannerCodes(): Boolean {
        val code = bannerCode ?: return false
        return BannerCodeList.validateBannerCode(code)
    }

    private fun validateExtraCodes(): Boolean {
        return if (uriAppAuthority != AppAuthority.PROMO && uriAppAuthority != AppAuthority.QR_TALTELIN_COM) false else validatePromoExtraCodes(
            featureExtraCodes
        )

    }

    /**
     * Only the "SL" and "CP" feature codes inspect their extras, and every other feature accepts
     * any extras.
     */
    private fun validatePromoExtraCodes(extrasToValidate: String?): Boolean {
        var isValid = true

        if (featureCode!!.equals("SL", ignoreCase = true))
            isValid = extractStoreLocatorFilterList(FilterCodeList, extrasToValidate)

        if (featureCode!!.equals("CP", ignoreCase = true))
            isValid = extractCouponFeatureCategoryFilter(extrasToValidate)

        return isValid
    }

    /**
     * Only this path sets hasExtras and the routed extras, keeping the URL-decoded text for the
     * routed feature. Empty or null extras still count as valid.
     */
    private fun extractCouponFeatureCategoryFilter(extras: String?): Boolean {
        if (extras != null && extras.isNotEmpty()) {
            val extra = URLDecoder.decode(extras) ?: return false
            routedFeatureExtras = extra
            hasExtras = true
        }
        return true
    }

    private fun extractStoreLocatorFilterList(fList: FilterCodeList,
                                              filterCodes: String?): Boolean {
        // The cache is cleared before the empty check, so even a store-locator URL without filters
        // resets any earlier filter criteria.
        StoreLocatorCache.clearStoreCache()
        if (StringUtils.isEmpty(filterCodes)) return true
        var isValid = false
        val storeLocationFilter = ArrayList<String>()
        isValid = buildValidArrayOfStoreLocatorFilters(fList, filterCodes!!, storeLocationFilter)

        if (isValid && storeLocationFilter.size > 0)
            StoreLocatorCache.storeFilterCriteria = storeLocationFilter

        return isValid
    }

    /**
     * Each character is mapped alone. For example, with extras "AB", both codes must map to a
     * service to give a two-item list. An unmapped character clears the list and rejects the whole
     * URL, and an empty string returns false.
     */
    private fun buildValidArrayOfStoreLocatorFilters(fList: FilterCodeList, filterCodes: String,
                                                     filters: MutableList<String>): Boolean {
        var isValid = false
        for (ch in filterCodes.toCharArray()) {
            val mappedService = fList.getStoreServiceForFilterCode(ch.toString())
            if (mappedService == "") {
                filters.clear()
                return false
            } else {
                filters.add(mappedService)
                isValid = true
            }
        }
        return isValid
    }

    fun hasExtras(): Boolean {
        return hasExtras
    }

    override fun getExtrasForRoutedFeature(): String? {
        return routedFeatureExtras
    }

    override fun hasAuxiliaryAppDestination(): Boolean {
        return false
    }

    private fun generateDefaultBrowserRedirectUrl(initialUrl: String): String {
        return initialUrl
    }

    companion object {

        private const val LOG_TAG = "AppNavigator"

        private const val PROMO_FEATURE_PARAMETER_FEATURE_START = 0
        private const val PROMO_FEATURE_PARAMETER_FEATURE_END = 2
        private const val PROMO_FEATURE_PARAMETER_BANNER_START = 2
        private const val PROMO_FEATURE_PARAMETER_BANNER_END = 4
        private const val PROMO_FEATURE_PARAMETER_VARIABLE_START = 4

        private const val PROMO_URL_NUMBER_OF_REQUIRED_PATH_SEGMENTS = 1
        private const val QR_URL_NUMBER_OF_REQUIRED_PATH_SEGMENTS = 2
        private const val QR_URL_SUFFIX = ".kqr"

        // Promo feature codes mapped to navigation item ids
        private val promoCodeMapping = mapOf(
                "MA" to 2,
                "BR" to 4,
                "YT" to 8,
                "FB" to 14,
                "LP" to 9,
                "SL" to 10,
                "CP" to 7,
                "WA" to 6,
                "NO" to 18,
                "SH" to 19,
                "FQ" to 16,
                "SB" to 21,
                "CA" to 28)
    }

}
