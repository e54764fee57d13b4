/*
 * Lists the three registration steps; ordinal and values() follow declaration order.
 */
package com.taltelin.mobile.registration.domain

enum class RegistrationStep {
    ACCOUNT_INFORMATION,
    SHARE_LOCATION,
    ACCOUNT_CREATED
}
