package com.taltelin.design.components

/**
 *
 * KdsButtonStyle
 *  - The set of values that define the style of the KdsButton component
 *
 */
enum class KdsButtonStyle(val style: Int) {
    /**
     * fromInt looks styles up by these numbers, so each must stay unique; associateBy would keep
     * only the last duplicate.
     */
    PRIMARY(0),
    PRIMARY_INVERSE(1),
    PRIMARY_ALT(2),
    SECONDARY(3),
    CANCEL(4),
    DESTRUCTIVE(5),
    DESTRUCTIVE_ALT(6),
    DESTRUCTIVE_SECONDARY(7),
    FAVORABLE(8),
    FAVORABLE_ALT(9),
    FAVORABLE_SECONDARY(10),
    TERTIARY_ACTION(11),
    TERTIARY_POSITIVE(12),
    TERTIARY_NEGATIVE(13);

    companion object {
        private val map = KdsButtonStyle.values().associateBy(KdsButtonStyle::style)
        /**
         * Returns null for a number with no matching style.
         */
        fun fromInt(style: Int) = map[style]
    }
}
