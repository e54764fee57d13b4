/*
 * Maps integer codes to validation message states; fromInt returns null when no entry has the
 * given code.
 */
package com.taltelin.design.components

enum class ValidationMessageState(val state: Int) {
    INFO(0),
    SUCCESS(1),
    ERROR(2),
    ALERT(3);

    companion object {
        private val map = values().associateBy(ValidationMessageState::state)
        fun fromInt(state: Int) = map[state]
    }
}
