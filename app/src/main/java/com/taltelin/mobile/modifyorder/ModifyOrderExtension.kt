/*
 * Helpers for building newline-separated text and converting store addresses into modality
 * addresses.
 */
package com.taltelin.mobile.modifyorder

import com.taltelin.mobile.commons.util.isNull
import com.taltelin.mobile.modality.domain.Address

private const val fallbackCountryCode = "USA"

internal fun String?.andLineOrEmpty(): String = if (isNull()) "" else this + "\n"

/**
 * Both street lines are put in the list even if addressLine2 is null, and a null countryCode falls
 * back to USA.
 */
internal fun com.taltelin.mobile.store.model.Address.convertToModalityAddress(name: String, residential: Boolean) =
    Address(
        listOf(streetAddress, addressLine2),
        city,
        name,
        postalCode,
        state,
        residential,
        countryCode ?: fallbackCountryCode)
