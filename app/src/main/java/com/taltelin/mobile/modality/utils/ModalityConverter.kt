/*
 * Maps API response contracts into Modality rows and persists the user's modality preferences as
 * JSON. fromContract walks the preference contract's modalities and sets the primary and active
 * flags from the primary-id table and the active type name. As a side effect it saves those
 * preferences, minus store details, through the preferences manager, and getModalityPreferences
 * reads that JSON back. fromOptionsContract maps the options contract into rows that are neither
 * primary nor active. Both mapping paths attach store details by matching each destination's
 * locationId against the contract's store list.
 */
package com.taltelin.mobile.modality.utils

import com.google.gson.Gson
import com.taltelin.mobile.addressdomain.AddressContractHolder
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Address
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.domain.StoreDetails
import com.taltelin.mobile.modality.domain.contract.DataContract
import com.taltelin.mobile.modality.domain.contract.ModalityPreferencesContract
import com.taltelin.mobile.modality.domain.contract.OptionsDataContract
import com.taltelin.mobile.modality.domain.contract.PrimaryModalityContract
import com.taltelin.mobile.modality.domain.contract.StoreDetailsContract
import dagger.Reusable
import javax.inject.Inject

/**
 * converts a DataContract type returned from the api to a list of Modality by mapping to each type
 */
@Reusable
class ModalityConverter @Inject constructor(
    private val preferences: TaltelinPreferencesManager
) {

    private val gson = Gson()

    fun fromContract(
        dataContract: DataContract
    ): List<Modality> {
        val modalities = dataContract.modalityDataContract.modalityPreferences.modalities
        val primaryMap = buildPrimaryMap(dataContract.modalityDataContract.modalityPreferences.primaryModalities)
        val storeDetailsContracts = dataContract.modalityDataContract.modalityPreferences.storeDetails
        val activeModalityTypeString = dataContract.modalityDataContract.modalityPreferences.activeModality
        // Preferences are written before any row is built, so they are saved even when the caller
        // never stores the returned list.
        saveModalityPreferences(dataContract.modalityDataContract.modalityPreferences)
        return modalities.map { contract ->
            val isPrimary = primaryMap[contract.modalityType] == contract.id
            // Active needs two matches. With activeModality "PICKUP" and primary pickup id "a1",
            // the PICKUP row "a1" is primary and active, and the PICKUP row "b2" is neither. A
            // DELIVERY row that is primary for delivery stays inactive.
            Modality(
                id = contract.id,
                createdDateMillis = contract.createdDate,
                modalityType = contract.modalityType,
                destination = contract.destination,
                fallbackFulfillment = contract.fallbackFulfillment,
                fallbackDestination = contract.fallbackDestination,
                distance = contract.distance,
                storeDetails = buildStoreDetails(
                    storeDetailsContracts,
                    locationId = contract.destination.locationId
                ),
                isPrimaryModality = isPrimary,
                activeModality = contract.modalityType.name == activeModalityTypeString && isPrimary,
                isTrustedSource = contract.isTrustedSource,
                source = contract.source ?: "",
                isCrossBanner = contract.isCrossBanner
            )
        }
    }

    private fun saveModalityPreferences(modalityPreferences: ModalityPreferencesContract) {
        // Store details are dropped before serializing, so the saved JSON omits the store list.
        val preferencesContract = removeStoreDetailsFromPreferencesContract(modalityPreferences)
        preferences.setString(MODALITY_PREFERENCES_KEY, gson.toJson(preferencesContract))
    }

    /**
     * Returns a copy with storeDetails set to null and leaves the argument unchanged.
     */
    fun removeStoreDetailsFromPreferencesContract(modalityPreferences: ModalityPreferencesContract):
            ModalityPreferencesContract {
        return modalityPreferences.copy(storeDetails = null)
    }

    fun getModalityPreferences(): ModalityPreferencesContract? {
        val savedPrefs = preferences.getString(MODALITY_PREFERENCES_KEY, "")
        // An empty string, which is also the default when nothing was saved, returns null without
        // parsing.
        if (savedPrefs.isNotEmpty()) {
            val modalityPreferences: ModalityPreferencesContract = gson.fromJson(
                savedPrefs,
                ModalityPreferencesContract::class.java
            )
            // Strips store details again, so the result lacks them even if the stored JSON held
            // some.
            return removeStoreDetailsFromPreferencesContract(modalityPreferences)
        }
        return null
    }

    fun fromOptionsContract(
        dataContract: OptionsDataContract
    ): List<Modality> {
        val dataContract = dataContract.modalityOptionsContract.modalityDataContract
        // Ship and delivery are single, possibly null entries, so they are wrapped in one-item
        // lists. That lets all four sources flatten into one list, in the order ship, delivery,
        // in-store, pickup.
        val modalities = listOf(
            listOf(dataContract.shipModality),
            listOf(dataContract.deliveryModality),
            dataContract.inStoreModalities,
            dataContract.pickupModalities
        ).flatten()
        val storeDetailsContracts = dataContract.storeDetailsContract

        // A contract is kept only when it is non-null and its isCrossBanner is false; anything
        // else is dropped by mapNotNull. For example, a ship entry, one cross-banner pickup and
        // one plain pickup give two rows.
        return modalities.mapNotNull { contract ->
            if (contract?.isCrossBanner == false) {
                Modality(
                    id = contract.id,
                    createdDateMillis = contract.createdDate,
                    modalityType = contract.modalityType,
                    destination = contract.destination,
                    fallbackFulfillment = contract.fallbackFulfillment,
                    fallbackDestination = contract.fallbackDestination,
                    distance = contract.distance,
                    storeDetails = buildStoreDetails(
                        storeDetailsContracts,
                        locationId = contract.destination.locationId
                    ),
                    isPrimaryModality = false,
                    activeModality = false,
                    isTrustedSource = contract.isTrustedSource,
                    source = contract.source ?: "",
                    isCrossBanner = contract.isCrossBanner
                )
            } else {
                null
            }
        }
    }

    /**
     * Gives each of the four types one primary id, possibly null, which fromContract looks up by
     * the row's type.
     */
    private fun buildPrimaryMap(primaryModalities: PrimaryModalityContract): Map<ModalityType, String?> {
        return mapOf(
            ModalityType.PICKUP to primaryModalities.pickup,
            ModalityType.IN_STORE to primaryModalities.inStore,
            ModalityType.DELIVERY to primaryModalities.delivery,
            ModalityType.SHIP to primaryModalities.ship
        )
    }

    private fun buildStoreDetails(
        storeDetails: List<StoreDetailsContract>?,
        locationId: String?
    ): StoreDetails? {
        // A null locationId gives no store details. Otherwise the first store whose locationId
        // matches is used; a null list or no match also gives null.
        return locationId?.let {
            val storeDetailContract = storeDetails?.firstOrNull { storeDetail ->
                storeDetail.locationId == locationId
            }
            fromStoreDetailContract(storeDetailContract)
        }
    }

    private fun fromStoreDetailContract(
        storeDetailContract: StoreDetailsContract?
    ): StoreDetails? {
        return storeDetailContract?.let {
            StoreDetails(
                locationId = storeDetailContract.locationId,
                banner = storeDetailContract.banner,
                brand = storeDetailContract.brand,
                address = fromAddressContract(storeDetailContract.address),
                divisionNumber = storeDetailContract.divisionNumber,
                storeNumber = storeDetailContract.storeNumber,
                vanityName = storeDetailContract.vanityName
            )
        }
    }

    /**
     * Null address lines are filtered out, and the other fields are copied as they are.
     */
    private fun fromAddressContract(
        addressContract: AddressContractHolder
    ): Address {
        return Address(
            addressLines = addressContract.address.addressLines.filterNotNull(),
            cityTown = addressContract.address.cityTown,
            name = addressContract.address.name,
            postalCode = addressContract.address.postalCode,
            stateProvince = addressContract.address.stateProvince,
            residential = addressContract.address.residential,
            countryCode = addressContract.address.countryCode
        )
    }

    companion object {
        private const val MODALITY_PREFERENCES_KEY = "modality_preferences_key"
    }
}
