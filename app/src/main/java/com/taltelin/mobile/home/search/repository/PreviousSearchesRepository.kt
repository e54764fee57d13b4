package com.taltelin.mobile.home.search.repository

/**
 * The customer's recent search terms, newest first.
 */
interface PreviousSearchesRepository {
    fun getAllPreviousSearches(): List<String>

    fun addPreviousSearch(searchText: String)

    fun clearPreviousSearches()
}
