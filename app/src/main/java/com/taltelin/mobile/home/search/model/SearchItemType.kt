/*
 * Maps each SuggestionType to an integer item type: TRENDING to 1, SUGGESTION to 2.
 */
package com.taltelin.mobile.home.search.model

import com.taltelin.mobile.commons.domains.SuggestionType

fun SuggestionType.toSearchItemType(): Int {
    return when (this) {
        SuggestionType.TRENDING -> 1
        SuggestionType.SUGGESTION -> 2
    }
}
