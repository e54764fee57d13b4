package com.taltelin.mobile.commons.domains

/**
 * The icon an [AvailabilityMessage] is shown with.
 */
enum class AvailabilityMessageIcon {
    CHECK,
    BANG,
    CROSS
}
