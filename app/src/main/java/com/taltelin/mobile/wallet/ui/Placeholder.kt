package com.taltelin.mobile.wallet.ui

/**
 * Gives state management for header item of the paymentList
 * @param id the id of the header
 * @param type the type of placeholder, this helps identify which part of the
 * list the holder is rendered in.
 */
data class Placeholder(val id: Long, val type: PlaceholderType) {
    companion object {
        /**
         * The ids are fixed; as a data class, two Placeholders are equal only when both id and
         * type match.
         */
        val cardHeader = Placeholder(1, PlaceholderType.CARD_HEADER)
        val otherHeader = Placeholder(3, PlaceholderType.OTHER_HEADER)
    }
}
