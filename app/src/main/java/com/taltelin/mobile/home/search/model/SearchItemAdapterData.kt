package com.taltelin.mobile.home.search.model

import com.taltelin.mobile.components.search.SearchValidator

/**
 * Adapter data model:-
 *
 * - Including search term that needs to be shown in title.
 * - Positions of each items and headers are in order of these lists.
 *    - Suggestion header(if is should show) will be in position 0,
 *    - Between Suggestion and History lists headers will be in their respective positions.
 * - Will have utilities to get data for each position.
 */
data class SearchItemAdapterData(
    var searchTerm: String = "",
    var suggestionItems: List<SearchItem> = emptyList(),
    var historyItems: List<SearchItem> = emptyList()
) {

    /**
     * Searches the search item at the given position, taking into account the headers and the number of items in the
     * lists.
     * @param position position of item
     */
    fun getSearchItem(position: Int): SearchItem {
        // With suggestions the rows are: header at 0, suggestions at 1..size, history header at
        // size+1, history items from size+2.
        if (suggestionItems.isNotEmpty()) {
            // For example, with 3 suggestions, position 3 gives suggestionItems[2] and position 5
            // gives historyItems[0].
            return if (position <= suggestionItems.size) {
                suggestionItems[position - 1]
            } else {
                // Skip both headers
                historyItems[position - (suggestionItems.size + 2)]
            }
        }
        // With only history, its header takes position 0, so items start at 1.
        return historyItems[position - 1]
    }

    /**
     * Returns the header type shown at the given [position], or null if that position holds an item.
     * The history header type is 2.
     */
    fun getHeaders(position: Int): Int? {
        if (position == 0) {
            // Getting the header
            if (suggestionItems.isNotEmpty()) {
                return getSuggestionHeaderType()
            }
            if (historyItems.isNotEmpty()) {
                return 2
            }
        }
        // The history header sits right after the last suggestion.
        if (suggestionItems.isNotEmpty() && position == suggestionItems.size + 1) {
            return 2
        }
        return null
    }

    // 0 for a header, 1 for an item
    fun getItemViewType(position: Int): Int =
        when (getHeaders(position) != null) {
            true -> 0
            false -> 1
        }

    /**
     * There is one header per non-empty list, so 3 suggestions and 4 history items give 9 rows.
     */
    fun getItemCount(): Int = suggestionItems.size + historyItems.size + getHeaderCount()

    /**
     * Returns if we should show suggestion header or no result header
     */
    private fun getSuggestionHeaderType(): Int {
        // The header type is 1 when the term fails validation, else 0.
        return if (SearchValidator.isValidSearchTerm(searchTerm).not()) {
            1
        } else {
            0
        }
    }

    private fun getHeaderCount(): Int {
        if (suggestionItems.isNotEmpty() && historyItems.isNotEmpty()) {
            return 2
        }

        if (suggestionItems.isNotEmpty() || historyItems.isNotEmpty()) {
            return 1
        }

        return 0
    }

    /**
     * This function adjust position for analytics based on the type of item
     */
    fun getPositionForAnalytics(position: Int, itemType: Int): Int? = when (itemType) {
        // This makes history positions 1-based: with 3 suggestions, position 5 gives 1.
        0 -> {
            if (suggestionItems.isNotEmpty()) position - (suggestionItems.size + 1) else position
        }
        1 -> {
            position
        }
        2 -> {
            // Suggestion items whose type is 1 are not counted toward the position.
            position - suggestionItems.count { it.type == 1 }
        }
        else -> {
            // Unknown item types report 0, never null.
            0
        }
    }
}
