/*
 * Maps between AddressEntity and the legacy Address model in both directions, field by field. The
 * database id is never carried over, so converting an entity to Address and back gives an entity
 * with databaseId 0 under whatever profile id the caller passes.
 */
@file:JvmName("AddressEntityKt")

package com.taltelin.mobile.customer.profile.model

import com.taltelin.mobile.store.model.Address
import com.taltelin.mobile.store.model.GpsCoordinates

/**
 * Converts an address database entity to the legacy address type for use in legacy code.
 */
inline fun AddressEntity.toLegacyAddress(): Address {
    // The arguments are positional, so their order must match Address's constructor. A
    // GpsCoordinates is built even when latitude and longitude are both null.
    return Address(
            streetAddress,
            addressLine2,
            county,
            city,
            state,
            postalCode,
            countryCode,
            label,
            notes,
            firstName,
            lastName,
            phoneNumber,
            GpsCoordinates(latitude, longitude),
            resolvedAddressType,
            dateAddressUpdated,
            addressId
    )
}

/**
 * Converts a legacy address to a database entity model.
 */
inline fun AddressEntity.Companion.from(profileId: Int, address: Address): AddressEntity {
    // The type goes back as its typeStr, so a row whose addressType was null comes back holding
    // UNKNOWN's string rather than null.
    return AddressEntity(
            customerProfileDatabaseId = profileId,
            streetAddress = address.streetAddress,
            addressLine2 = address.addressLine2,
            county = address.county,
            city = address.city,
            state = address.state,
            postalCode = address.postalCode,
            countryCode = address.countryCode,
            label = address.label,
            notes = address.notes,
            firstName = address.firstName,
            lastName = address.lastName,
            phoneNumber = address.phoneNumber,
            latitude = address.location?.latitude,
            longitude = address.location?.longitude,
            addressType = address.addressType.typeStr,
            dateAddressUpdated = address.dateAddressUpdated,
            addressId = address.addressId
    )
}
