/*
 * Holds the division number and store number of a chosen preferred store.
 */
package com.taltelin.mobile.preferredstore.domain

data class PreferredStoreRequest(
    val preferredStoreDivisionNumber: String,
    val preferredStoreNumber: String
)
