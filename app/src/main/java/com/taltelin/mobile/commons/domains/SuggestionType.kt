package com.taltelin.mobile.commons.domains

/**
 * SuggestionType indicates the type of a suggestion.
 */
enum class SuggestionType {
    /**
     * Ordinal values follow the declaration order, so reordering these changes them.
     */
    TRENDING,
    SUGGESTION
}
