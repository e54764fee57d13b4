/*
 * Maps integer codes to toast states; fromInt returns null for a code with no matching entry.
 */
package com.taltelin.design.components

enum class ToastState(val state: Int) {
    INFO(0),
    SUCCESS(1),
    ERROR(2),
    WARNING(3);

    companion object {
        private val map = values().associateBy(ToastState::state)
        fun fromInt(state: Int) = map[state]
    }
}
