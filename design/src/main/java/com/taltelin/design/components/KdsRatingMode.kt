package com.taltelin.design.components

/**
Enum class for the rating mode of the Rating component
 */
enum class KdsRatingMode(val mode: Int) {
    READ_ONLY(0),
    INTERACTIVE(1);

    companion object {
        private val map = values().associateBy(KdsRatingMode::mode)

        /**
         * Returns null for any int that matches no mode.
         */
        fun fromInt(mode: Int) = map[mode]
    }
}
