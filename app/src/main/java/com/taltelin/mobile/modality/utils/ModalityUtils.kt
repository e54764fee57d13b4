/*
 * Builds Modality objects locally, without the API, from a store, a division-store id or a
 * delivery address. Every builder gives a fresh random UUID, the current time as created date,
 * zero distance and isTrustedSource false. The store-based paths go through buildModality, while
 * the address path builds the row itself and accepts only ship or delivery.
 */
package com.taltelin.mobile.modality.utils

import com.taltelin.mobile.addressdomain.Location
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Address
import com.taltelin.mobile.modality.domain.Destination
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.domain.StoreDetails
import com.taltelin.mobile.store.model.TaltelinStore
import java.util.UUID

/**
 * Convenience methods for creating new instances of modality model
 */
object ModalityUtils {

    fun buildTempModalityForModify(
        store: TaltelinStore,
        type: ModalityType,
        deliveryAddress: Address,
        location: Location?
    ): Modality {
        // Only DELIVERY takes the address path, with the store's facilityId as the fallback. SHIP
        // and every other type are built from the store, so deliveryAddress and location are
        // ignored for them.
        return when(type) {
            ModalityType.DELIVERY -> {
                buildModalityForDelivery(
                    deliveryAddress,
                    store.facilityId,
                    type,
                    location
                )
            }
            else -> {
                buildTempModalityFromStore(
                    taltelinStore = store,
                    modalityType = type
                )
            }
        }
    }

    fun buildTempModalityFromStore(
        taltelinStore: TaltelinStore,
        modalityType: ModalityType
    ): Modality {
        val divStoreNum = taltelinStore.divisionAndStoreNumber
        // The country code falls back to an empty string when the store has none.
        val countryCode = taltelinStore.address?.countryCode ?: ""
        val address = Address(
            addressLines = listOf(
                taltelinStore.address.streetAddress,
                taltelinStore.address.addressLine2
            ),
            cityTown = taltelinStore.address.city,
            name = taltelinStore.vanityName,
            postalCode = taltelinStore.address.postalCode,
            stateProvince = taltelinStore.address.state,
            residential = false,
            countryCode = countryCode
        )
        // banner and brand both take bannerKey. The division-store number serves as the location
        // id here and in the destination, and through buildModality it also fills both fallback
        // fields.
        val storeDetails = StoreDetails(
            locationId = divStoreNum,
            banner = taltelinStore.bannerKey,
            brand = taltelinStore.bannerKey,
            address = address,
            divisionNumber = taltelinStore.divisionNumber,
            storeNumber = taltelinStore.storeNumber,
            vanityName = taltelinStore.vanityName
        )
        val destination = Destination(
            locationId = divStoreNum,
            address = address,
            location = null
        )
        return buildModality(
            modalityType = modalityType,
            destination = destination,
            divStoreNumber = divStoreNum,
            storeDetails = storeDetails
        )
    }

    fun buildModalityFromDivStore(
        divStore: String,
        modalityType: ModalityType
    ): Modality {
        // Only the division-store id is known, so the destination has no address or location and
        // the row gets no store details.
        val destination = Destination(
            locationId = divStore,
            address = null,
            location = null
        )
        return buildModality(
            modalityType = modalityType,
            destination = destination,
            divStoreNumber = divStore,
            storeDetails = null
        )
    }

    /**
     * Builds a ship or delivery modality for the given address
     */
    fun buildModalityForDelivery(
        address: Address,
        storeID: String,
        modalityType: ModalityType,
        location: Location? = null
    ): Modality {
        // Any other type, such as PICKUP or IN_STORE, throws before anything is built.
        if (modalityType != ModalityType.DELIVERY && modalityType != ModalityType.SHIP) {
            throw IllegalStateException("Use Only For Ship Or Delivery")
        }

        // locationId stays null because the destination is the address itself; the store id
        // appears only in the two fallback fields.
        val destination = Destination(
            locationId = null,
            address = address,
            location = location
        )

        return Modality(
            id = UUID.randomUUID().toString(),
            createdDateMillis = System.currentTimeMillis(),
            modalityType = modalityType,
            destination = destination,
            fallbackFulfillment = storeID,
            fallbackDestination = storeID,
            distance = 0.toDouble(),
            storeDetails = null,
            isPrimaryModality = false,
            activeModality = false,
            isTrustedSource = false
        )
    }

    /**
     * isActive and isPrimary default to false, and no caller in this object overrides them, so
     * every row built here starts neither primary nor active.
     */
    private fun buildModality(
        modalityType: ModalityType,
        destination: Destination,
        divStoreNumber: String,
        storeDetails: StoreDetails?,
        isActive: Boolean = false,
        isPrimary: Boolean = false
    ): Modality {
        return Modality(
            id = UUID.randomUUID().toString(),
            createdDateMillis = System.currentTimeMillis(),
            modalityType = modalityType,
            destination = destination,
            fallbackFulfillment = divStoreNumber,
            fallbackDestination = divStoreNumber,
            distance = 0.toDouble(),
            storeDetails = storeDetails,
            isPrimaryModality = isPrimary,
            activeModality = isActive,
            isTrustedSource = false
        )
    }
}
