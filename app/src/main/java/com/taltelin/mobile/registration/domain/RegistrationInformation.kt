/*
 * Groups the registration sub-models and a search query; every parameter has a default, so calling
 * the constructor with no arguments builds a complete instance.
 */
package com.taltelin.mobile.registration.domain

data class RegistrationInformation(
    val accountInformation: AccountInformation = AccountInformation(),
    val preferredStore: PreferredStore = PreferredStore(),
    val loyaltyInformation: LoyaltyInformation = LoyaltyInformation(),
    val preferences: Preferences = Preferences(),
    val searchQuery: String = ""
)
