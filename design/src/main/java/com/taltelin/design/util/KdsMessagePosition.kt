package com.taltelin.design.util

/**
 * to contain the message position available.
 * @param position comprises of the position of the message, top, body, bottom or default -> extensible
 */
public enum class KdsMessagePosition(public val position: Int) {
    DEFAULT(0),
    TOP(1),
    BODY(2),
    BOTTOM(3);

    companion object {
        /**
         * Keyed by position; fromInt returns null for any unlisted int, e.g. 4.
         */
        private val map = values().associateBy(KdsMessagePosition::position)
        public fun fromInt(position: Int): KdsMessagePosition? = map[position]
    }
}
