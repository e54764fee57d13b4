package com.taltelin.mobile.mypurchases.common.utility

import com.taltelin.mobile.R

/**
 * The pattern is unanchored and case-sensitive, so "AL" or "WG" anywhere in the store type
 * matches, e.g. "XWG".
 */
private const val WALGREENS_STORE_TYPE_REGEX_STR = "AL|WG"
private val WALGREENS_STORE_TYPE_REGEX = Regex(WALGREENS_STORE_TYPE_REGEX_STR)

/**
 * Returns the Walgreens logo if the store type contains AL or WG,
 * otherwise returns the default one provided.
 */
fun walgreensOrDefaultStoreLogo(
    storeType: String,
    defaultLogo: Int
) = if (WALGREENS_STORE_TYPE_REGEX.containsMatchIn(storeType)) {
    R.drawable.ic_walgreens_logo_vector
} else {
    defaultLogo
}
