package com.taltelin.mobile.substitutions.models

/**
 * Which group of the confirmation list a header starts.
 */
enum class ConfirmationHeaderType {
    ACCEPTED,
    PARTIAL
}
