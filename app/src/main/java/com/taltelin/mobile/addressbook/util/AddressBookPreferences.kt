package com.taltelin.mobile.addressbook.util

import androidx.annotation.WorkerThread
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.customer.profile.model.toLegacyAddress
import com.taltelin.mobile.customer.profile.repo.CustomerAddressRepository
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.modality.domain.contract.ModalityResult
import com.taltelin.mobile.store.model.Address
import javax.inject.Inject

/** A preference manager for the Address Book. */
class AddressBookPreferences @Inject constructor(
    private val userModalityManager: UserModalityManager,
    private val preferencesManager: TaltelinPreferencesManager,
    private val customerProfileRepository: CustomerProfileRepository,
    private val customerAddressRepository: CustomerAddressRepository
) {

    /** Returns whether or not we should show the Address Book welcome screen. */
    fun shouldShowAddressBookWelcomeScreen() =
        !preferencesManager.getBoolean(ADDRESS_BOOK_ONBOARDING_SEEN, false)

    /** Marks the Address Book welcome screen as being seen by the customer. */
    fun markAddressBookWelcomeScreenSeen() =
        preferencesManager.setBoolean(ADDRESS_BOOK_ONBOARDING_SEEN, true)

    /** Returns the last used address from the AddressBook profile */
    fun lastUsedAddress(): Address? {
        // The most recently updated address counts as last used. This returns null when there is
        // no active profile or it has no addresses.
        return customerProfileRepository.activeProfile
            ?.addresses
            ?.sortedByDescending { it.dateAddressUpdated }
            ?.firstOrNull()
            ?.toLegacyAddress()
    }

    /**
     * Updates the dateAddressUpdated field on the Address Book
     */
    @WorkerThread
    fun updateLocalLastUpdatedTimestamp(addressId: String) {
        // Stamping the current wall-clock millis makes this address the one lastUsedAddress picks
        // next.
        customerAddressRepository.updateDateLastUpdated(System.currentTimeMillis(), addressId)
    }

    /**
     * Gets the last used address along with the first available modality for that address.
     */
    suspend fun lastAddressWithModalityOptions(modalityType: ModalityType): Pair<Address, Modality?>? {
        val lastAddress = lastUsedAddress() ?: return null

        // A Failure drops the whole result to null. A success with no modalities still returns the
        // address, paired with a null modality.
        return when (val modalityResult = userModalityManager.getModalityOptionsByZipCode(
            lastAddress.postalCode,
            modalityType
        )) {
            is ModalityResult.Failure, null -> null
            is ModalityResult.Modalities -> {
                // A null or empty list yields null. Otherwise the first entry is used.
                val firstModality = modalityResult.modalities?.run {
                    if (isNotEmpty()) {
                        this[0]
                    } else {
                        null
                    }
                }
                if (firstModality != null) {
                    // The active modality is switched only when one was found. Otherwise it is
                    // left unchanged.
                    userModalityManager.setActiveModality(firstModality)
                }

                Pair(lastAddress, firstModality)
            }
        }
    }

    companion object {
        /**
         * This key defaults to false, so the welcome screen shows until it is marked seen.
         */
        const val ADDRESS_BOOK_ONBOARDING_SEEN = "address_book_onboarding_seen"
    }
}
