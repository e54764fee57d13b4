/*
 * Declares the product lookups for a banner, division and store. getProducts returns its list
 * directly, while the yellow-tag and favorites lookups report a success flag and a nullable list
 * through onCompletion.
 */
package com.taltelin.mobile.commons.data.datasource.remote

import com.taltelin.mobile.commons.domains.EnrichedProduct

interface ProductRemoteDataSource {
    fun getProducts(
        division: String,
        store: String,
        banner: String,
        upcs: List<String>,
        inclusions: List<String>?,
        includeUnverifiedItems: Boolean
    ): List<EnrichedProduct>

    fun getYellowTagProducts(
        banner: String,
        division: String,
        store: String,
        onCompletion: (Boolean, List<EnrichedProduct>?) -> Unit
    )

    fun getFavoritesProducts(
        banner: String,
        division: String,
        store: String,
        onCompletion: (Boolean, List<EnrichedProduct>?) -> Unit
    )
}
