/*
 * Two public suspend entry points switch to the IO dispatcher and hand off to private blocking
 * calls. Each call wraps the contract in an AddressNested, runs the API request synchronously and
 * unwraps the response body. The modality check also sends the modality's serialized name in an
 * eligibility request and keeps only the addressValidForModality field. An IOException becomes
 * null, while other exceptions reach the caller, and no state is shared between calls beyond the
 * injected API.
 */
package com.taltelin.mobile.addressbook.service

import com.taltelin.mobile.addressbook.domain.AddressEligibilityRequest
import com.taltelin.mobile.addressbook.domain.AddressNested
import com.taltelin.mobile.addressbook.domain.AddressValidForModality
import com.taltelin.mobile.addressbook.domain.AddressValidationData
import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.modality.ModalityType
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Validates addresses against the address validation API.
 */
public class AddressValidationService @Inject constructor(
    private val addressValidationApi: AddressValidationApi,
) {

    /**
     * Check if [addressContract] is valid for active modality
     */
    public suspend fun validateAddressForActiveModality(
        addressContract: AddressContract,
        modalityType: ModalityType
    ): AddressValidForModality? =
        withContext(Dispatchers.IO) { validateAddressForActiveModalityServiceCall(addressContract, modalityType) }

    /**
     * Check if [addressContract] is valid
     */
    public suspend fun validateAddress(
        addressContract: AddressContract,
    ): AddressValidationData? =
        withContext(Dispatchers.IO) { validateAddressServiceCall(addressContract) }

    // Returns null on an unsuccessful response or a network error.
    private fun validateAddressForActiveModalityServiceCall(
        addressContract: AddressContract,
        modalityType: ModalityType
    ): AddressValidForModality? {
        // The request carries the modality's aLayerSerializedName string, not the ModalityType
        // object itself.
        val selectedModality = modalityType.aLayerSerializedName
        val addressRequest = AddressEligibilityRequest(
            AddressNested(addressContract),
            selectedModality
        )
        return try {
            // execute() blocks the calling thread, which is why the public wrappers move onto
            // Dispatchers.IO before reaching here.
            addressValidationApi
                .isAddressValidForModality(addressRequest)
                .execute()
                .run {
                    if (isSuccessful) {
                        // A successful response still yields null when the body, its data or this
                        // field is absent, so null does not tell failure apart from missing data.
                        return@run body()?.data?.addressValidForModality
                    }
                    return@run null
                }
        } catch (e: IOException) {
            // Only IOException is caught; any other exception from the call propagates to the
            // suspend caller.
            null
        }
    }

    // Returns null on an unsuccessful response or a network error.
    private fun validateAddressServiceCall(
        addressContract: AddressContract,
    ): AddressValidationData? {
        return try {
            // Unlike the modality check, the nested address is sent on its own and the whole data
            // object is returned.
            addressValidationApi
                .isAddressValid(AddressNested(addressContract))
                .execute()
                .run {
                    if (isSuccessful) {
                        return@run body()?.data
                    }
                    return@run null
                }
        } catch (e: IOException) {
            null
        }
    }
}
