package com.taltelin.design.util

/**
 * to contain the message type available in the design system
 * @param type comprises of the type of the message, global, input or toast message -> extensible
 */
public enum class KdsMessageType(public val type: Int) {
    GLOBAL(0),
    INPUT(1),
    TOAST(2);

    companion object {
        /**
         * Keyed by type; fromInt(3) or any other unlisted value returns null instead of throwing.
         */
        private val map = values().associateBy(KdsMessageType::type)
        public fun fromInt(type: Int): KdsMessageType? = map[type]
    }
}
