/*
 * Wraps the accounts endpoints in suspend functions that run the blocking calls on Dispatchers.IO
 * and return sealed results instead of throwing. Every call first reads the profile id from
 * CustomerProfileRepository. The shared update helper maps a successful response to Success and
 * anything else to Failure with a message. The phone update also writes the new number into the
 * stored profile, but only after the server accepts it.
 */
package com.taltelin.mobile.myaccount.service

import android.content.Context
import com.taltelin.mobile.R
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.myaccount.domain.error.AccountsV3ErrorResponse
import com.taltelin.mobile.myaccount.domain.request.AddTermsOfServiceRequest
import com.taltelin.mobile.myaccount.domain.request.UpdateDobRequest
import com.taltelin.mobile.myaccount.domain.request.UpdatePhoneRequest
import com.taltelin.mobile.myaccount.domain.response.AgeInformationResponse
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates the signed-in account through [AccountsApi], and the stored profile with it.
 */
class AccountsService @Inject constructor(
    private val context: Context,
    private val accountsApi: AccountsApi,
    private val customerProfileRepository: CustomerProfileRepository
) {

    /**
     * Success is a single object, so callers can compare with ==, as
     * updateVerifiedMobileAndHomePhone does.
     */
    sealed class UpdateAccountResult {
        object Success : UpdateAccountResult()
        data class Failure(val message: String) : UpdateAccountResult()
    }

    sealed class AgeInformationResult {
        data class Success(val ageInformation: AgeInformationResponse) : AgeInformationResult()
        data class Failure(val message: String) : AgeInformationResult()
    }

    /**
     * Records that the user accepted [version] of the terms of service [termsOfService].
     */
    suspend fun addTermsOfServiceAcceptance(termsOfService: String, version: String): UpdateAccountResult =
        update { accountsApi.addTermsOfService(it, AddTermsOfServiceRequest(termsOfService, version)).execute() }

    suspend fun updateDateOfBirth(dateOfBirth: String): UpdateAccountResult =
        update { accountsApi.updateDateOfBirth(it, UpdateDobRequest(dateOfBirth)).execute() }

    suspend fun setEmailVerificationDate(): UpdateAccountResult =
        update { accountsApi.setEmailVerificationDate(it).execute() }

    /**
     * Saves [phoneNumber] as the verified mobile and the home phone, on the account and then in the
     * stored profile.
     */
    suspend fun updateVerifiedMobileAndHomePhone(phoneNumber: String): UpdateAccountResult {
        val result = update {
            accountsApi.updatePhone(it, UpdatePhoneRequest(phoneNumber, phoneNumber, verified = true)).execute()
        }
        // The stored profile is only touched after the server call succeeds; a failure leaves it
        // unchanged.
        if (result == UpdateAccountResult.Success) {
            // The active profile's e-mail goes to the repository and is null when there is no
            // active profile.
            val email = customerProfileRepository.getActiveProfile()?.emailAddress
            customerProfileRepository.updatePhoneNumbers(email, phoneNumber)
            // The verified date is the device's current time, not a value from the server.
            customerProfileRepository.updateMobilePhoneVerifiedDate(email, Date())
        }
        return result
    }

    suspend fun getAgeInformation(): AgeInformationResult = withContext(Dispatchers.IO) {
        try {
            val response = accountsApi.getAgeInformation(customerProfileRepository.getProfileId()).execute()
            val body = response.body()
            // A successful response with no body is treated as a failure.
            if (response.isSuccessful && body != null) {
                AgeInformationResult.Success(body)
            } else {
                AgeInformationResult.Failure(errorMessage(response))
            }
        } catch (exception: Exception) {
            // Any exception, including one from reading the profile id, becomes the generic
            // technical difficulty message.
            AgeInformationResult.Failure(context.getString(R.string.technical_difficulty_error))
        }
    }

    /**
     * Takes the API call as a function of the profile id, so every endpoint shares one dispatcher
     * switch, try/catch and result mapping.
     */
    private suspend fun update(
        call: (profileId: String) -> Response<Void, AccountsV3ErrorResponse>
    ): UpdateAccountResult = withContext(Dispatchers.IO) {
        try {
            val response = call(customerProfileRepository.getProfileId())
            if (response.isSuccessful) {
                UpdateAccountResult.Success
            } else {
                // The server's first error reason is used when present, else the generic message.
                UpdateAccountResult.Failure(errorMessage(response))
            }
        } catch (exception: Exception) {
            UpdateAccountResult.Failure(context.getString(R.string.technical_difficulty_error))
        }
    }

    /**
     * The reason of the server's first error detail, else the generic message.
     */
    private fun errorMessage(response: Response<*, AccountsV3ErrorResponse>): String =
        response.error()?.details?.firstOrNull()?.reason
            ?: context.getString(R.string.technical_difficulty_error)
}
