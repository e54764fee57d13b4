package com.taltelin.mobile.registration.domain

/**
 * How the loyalty card is handled when the account is created: a new virtual card, an existing
 * card linked, or none for now.
 */
enum class LoyaltyType {
    NEW_VIRTUAL,
    LINK_EXISTING,
    SKIP
}
