package com.taltelin.mobile.commons.domains

/**
 * The colour an [AvailabilityMessage] is shown in.
 */
enum class AvailabilityMessageColor {
    GREEN,
    GRAY,
    RED
}
