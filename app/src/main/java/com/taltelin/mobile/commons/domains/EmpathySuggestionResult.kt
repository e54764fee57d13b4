package com.taltelin.mobile.commons.domains

import com.google.gson.annotations.Expose

/**
 * The search terms the suggestion service offers for what the user typed.
 */
data class EmpathySuggestionResult(
    @Expose
    val suggestions: List<String>?
) {
    /** The suggested terms, as the search view models read them; none when no list came. */
    val data: List<String> get() = suggestions.orEmpty()
}
