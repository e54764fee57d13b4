/*
 * Wraps the loyalty card and alternate-id calls of LoyaltyApi into sealed results for callers.
 * Each public method runs a blocking execute() on Dispatchers.IO and maps a successful response
 * with a body to Success. Anything else becomes Failure with a localized message, and so does any
 * exception thrown inside the try. Both card-linking methods write the new card number into
 * CustomerProfileRepository before returning Success, so the stored profile follows a successful
 * link. The alternate-id method leaves the profile alone.
 */
package com.taltelin.mobile.loyalty.service

import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.loyalty.domain.AlternateIdUpdateInput
import com.taltelin.mobile.loyalty.domain.UpdateAlternateIdsBody
import com.taltelin.mobile.loyalty.domain.UpdateAlternateIdsResponse
import com.taltelin.mobile.loyalty.domain.UpdatePhysicalShopperCardRequest
import com.taltelin.mobile.loyalty.domain.UpdateVirtualCardRequest
import com.taltelin.mobile.loyalty.domain.VirtualCardAddress
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Links loyalty cards and alternate ids to the account through [LoyaltyApi], and keeps the stored
 * profile in step.
 */
class LoyaltyRepository @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val loyaltyApi: LoyaltyApi,
    private val customerProfileRepository: CustomerProfileRepository
) {

    /**
     * Outcome of the two card calls. A Failure built from a response carries its endpoint path and
     * HTTP code; one built after an exception carries only the message.
     */
    sealed class UpdateCardResult {
        data class Success(val cardNumber: String?) : UpdateCardResult()
        data class Failure(
            val errorMessage: String,
            val endpointPath: String? = null,
            val errorCode: Int? = null
        ) : UpdateCardResult()
    }

    /**
     * Outcome of the alternate-id call. Success hands back the whole response body, including each
     * update's own status, and Failure carries only a message.
     */
    sealed class UpdateAlternateIdResult {
        data class Success(val updateAlternateIdsResponse: UpdateAlternateIdsResponse) : UpdateAlternateIdResult()
        data class Failure(val errorMessage: String) : UpdateAlternateIdResult()
    }

    /**
     * A getter, not a stored value, so every request uses the banner that is current when the call
     * is made rather than the one present at construction.
     */
    private val bannerKey get() = taltelinContext.banner.bannerKey

    /**
     * Resolves a string resource id through the application context, so a Failure's message is
     * ready-to-show text rather than an id.
     */
    private fun errorMessage(id: Int) = taltelinContext.applicationContext.getString(id)

    /**
     * Links an existing physical card to the account.
     */
    suspend fun updateShoppersCard(cardNumber: String, lastName: String, division: String): UpdateCardResult =
        withContext(Dispatchers.IO) {
            // Covers the network call, body parsing and the profile update alike: any exception
            // among them yields a Failure without endpoint or code.
            try {
                val response = loyaltyApi.updateShoppersCard(
                    bannerKey,
                    UpdatePhysicalShopperCardRequest(cardNumber, lastName, division)
                ).execute()
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The profile is updated before Success is built, with null as the second
                    // value; the virtual-card path passes its identifier there instead.
                    customerProfileRepository.updateLoyaltyInformation(body.cardNumber, null)
                    UpdateCardResult.Success(body.cardNumber)
                } else {
                    // Reached for a non-2xx status or a 2xx with no body; both give the same
                    // physical-card message plus endpoint and code.
                    failure(response, R.string.registration_linkphysical_card_error)
                }
            } catch (exception: Exception) {
                UpdateCardResult.Failure(errorMessage(R.string.registration_linkphysical_card_error))
            }
        }

    /**
     * Creates a virtual card for the account, known by the alternate id [identifier].
     */
    suspend fun updateVirtualShopperCard(
        identifier: String?,
        firstName: String,
        lastName: String,
        divisionNumber: String,
        address: VirtualCardAddress? = null
    ): UpdateCardResult = withContext(Dispatchers.IO) {
        try {
            val response = loyaltyApi.createVirtualCard(
                bannerKey,
                UpdateVirtualCardRequest(identifier, firstName, lastName, divisionNumber, address)
            ).execute()
            val body = response.body()
            // Success needs the body's valid flag as well as a 2xx status with a body. For
            // example, a 200 whose body has valid=false falls through to the branches below.
            if (response.isSuccessful && body != null && body.valid) {
                customerProfileRepository.updateLoyaltyInformation(body.virtualCardNumber, identifier)
                UpdateCardResult.Success(body.virtualCardNumber)
            } else if (body != null && body.reason != null) {
                UpdateCardResult.Failure(body.reason, response.endpointPath(), response.code())
            } else {
                // No usable body and no reason: falls back to the generic virtual-card message
                // with endpoint and code.
                failure(response, R.string.registration_linkvirtual_error)
            }
        } catch (exception: Exception) {
            UpdateCardResult.Failure(errorMessage(R.string.registration_linkvirtual_error))
        }
    }

    /**
     * Applies the alternate id [updates] to the account.
     */
    suspend fun updateAlternateIds(updates: ArrayList<AlternateIdUpdateInput>): UpdateAlternateIdResult =
        withContext(Dispatchers.IO) {
            try {
                // The list is sent as given; an empty list still makes the call.
                val response = loyaltyApi.updateAltId(bannerKey, UpdateAlternateIdsBody(updates)).execute()
                val body = response.body()
                // A 2xx with a body is Success even if the per-update statuses inside report
                // problems, so callers must check those themselves.
                if (response.isSuccessful && body != null) {
                    UpdateAlternateIdResult.Success(body)
                } else {
                    UpdateAlternateIdResult.Failure(errorMessage(R.string.technical_difficulty_error))
                }
            } catch (exception: Exception) {
                UpdateAlternateIdResult.Failure(errorMessage(R.string.technical_difficulty_error))
            }
        }

    /**
     * Shared by both card methods for failures that have a response; message is a string resource
     * id, resolved here.
     */
    private fun failure(response: Response<*, *>, message: Int) =
        UpdateCardResult.Failure(errorMessage(message), response.endpointPath(), response.code())
}
