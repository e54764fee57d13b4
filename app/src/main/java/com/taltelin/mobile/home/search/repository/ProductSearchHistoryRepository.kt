/*
 * Keeps up to five recent search terms, lowercased and newest first, both in memory and in
 * preferences as one delimiter-joined string under PREF_SEARCHES. The list is loaded at
 * construction, each add rewrites the stored string, and clear removes the key.
 */
package com.taltelin.mobile.home.search.repository

import com.taltelin.mobile.context.TaltelinPreferencesManager

import java.util.Locale

import javax.inject.Inject

class ProductSearchHistoryRepository @Inject constructor(
    private val preferencesManager: TaltelinPreferencesManager
) : PreviousSearchesRepository {

    private var previousSearches: MutableList<String>

    init {
        previousSearches = getAllPreviousSearches().toMutableList()
    }

    override fun getAllPreviousSearches(): List<String> {
        // Replaces the cached list with what preferences hold, dropping empty pieces. The list
        // returned is the cache itself.
        previousSearches = mutableListOf()

        val preferenceString = preferencesManager.getString(PREF_SEARCHES, "")
        preferenceString.split(DELIMITER).filter { it.isNotEmpty() }.also { previousSearches.addAll(it) }
        return previousSearches
    }

    override fun addPreviousSearch(searchText: String) {
        val searchTextLowercase = searchText.toLowerCase(Locale.getDefault())

        if (previousSearches.contains(searchTextLowercase))
            previousSearches.removeAll { it == searchTextLowercase }

        // For example, with [a, b, c, d, e], adding "B" gives [b, a, c, d, e], and adding "f"
        // instead gives [f, a, b, c, d], because take(5) drops the oldest.
        previousSearches.add(0, searchTextLowercase)
        previousSearches = previousSearches.take(MAX_SEARCHES_TO_KEEP).toMutableList()
        preferencesManager.setString(PREF_SEARCHES, previousSearches.joinToString(DELIMITER))
    }

    override fun clearPreviousSearches() {
        previousSearches.clear()
        preferencesManager.remove(PREF_SEARCHES)
    }

    companion object {
        private const val DELIMITER = "|"
        private const val MAX_SEARCHES_TO_KEEP = 5
        const val PREF_SEARCHES = "previous_searches"
    }
}
