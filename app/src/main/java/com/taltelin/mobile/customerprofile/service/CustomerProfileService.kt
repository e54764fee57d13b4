/*
 * Wraps the customer profile web API in suspend calls that run on the IO dispatcher. Each call
 * executes one blocking request and turns the outcome into a small sealed result type that the
 * caller can match on. Every request is keyed by the current banner from taltelinContext. Text
 * shown to users comes from shared helpers that prefer a non-blank server message and fall back to
 * a localized technical-difficulty string, which is also what most caught exceptions become. Local
 * profile, credential and store state is changed only after a successful server answer.
 */
package com.taltelin.mobile.customerprofile.service

import com.taltelin.mobile.ApplicationUser
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UserConstraintErrorScenario
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.customer.profile.contract.CustomerProfileContract
import com.taltelin.mobile.customer.profile.contract.PersonalInformationContract
import com.taltelin.mobile.customer.profile.model.AlternateIdEntity
import com.taltelin.mobile.customer.profile.model.BannerSpecificDetailsEntity
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.customerprofile.R
import com.taltelin.mobile.customerprofile.domain.request.AdvertisingPreferenceRequest
import com.taltelin.mobile.customerprofile.domain.request.NewEmailRequest
import com.taltelin.mobile.fingerprint.FingerprintSigninManager
import com.taltelin.mobile.http.Response
import com.taltelin.mobile.modality.ModalityProvider
import com.taltelin.mobile.oauth.domain.OAuthTokenResponse
import com.taltelin.mobile.registration.util.RegistrationAnalyticsUtil
import com.taltelin.mobile.store.StoreManagerComponent
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.storelocator.domain.StoreMapper
import com.taltelin.mobile.user.TaltelinUser
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.domain.UserEmailPreference
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials
import com.taltelin.mobile.user.impl.credentials.OAuthCredentials
import com.taltelin.mobile.user.pid.UserPidComponent
import com.taltelin.mobile.user.service.request.EmailSubscriptionUpdate
import com.taltelin.mobile.user.service.request.UpdatePasswordRequest
import com.taltelin.mobile.user.service.response.MobileProfileErrorResponse
import com.taltelin.mobile.util.ws.ExceptionHandlerUtil

import java.io.IOException
import java.net.HttpURLConnection

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class is responsible for making network calls that fetch/update data associated with a customer's profile
 * data.
 */
class CustomerProfileService @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val taltelinPreferencesManager: TaltelinPreferencesManager,
    private val customerProfileApi: CustomerProfileApi,
    private val modalityProvider: ModalityProvider,
    private val storeManagerComponent: StoreManagerComponent,
    private val customerProfileRepository: CustomerProfileRepository,
    private val analyticsManager: AnalyticsManager,
    private val configurationComponent: ConfigurationComponent,
    private val taltelinUserManagerComponent: TaltelinUserManagerComponent,
    private val userPidComponent: UserPidComponent
) {
    /**
     * Compared against the validation code in an update-password error's details; only this code
     * lets the server's own message reach the user.
     */
    companion object {
        // Code returned by Profile Service when user attempts to re-use their old password
        private const val SAME_PASSWORD_VALIDATION_CODE = "profile.ecsb-error.same-password"
    }

    /**
     * Reads the banner's email subscription preferences for one division. A successful response
     * with null preferences yields Success with an empty list. A non-2xx response carries the
     * server's user-facing message, and any thrown exception becomes the technical-difficulty
     * message.
     */
    suspend fun getEmailSubscriptions(
        division: String
    ): GetEmailSubscriptionsResult = withContext(Dispatchers.IO) {
        try {
            val response = customerProfileApi
                .getSubscriptions(bannerKey = taltelinContext.banner.bannerKey, division = division).execute()
            when {
                response.isSuccessful -> GetEmailSubscriptionsResult.Success(
                    response.body().preferences ?: ArrayList()
                )
                else -> GetEmailSubscriptionsResult.Error(getUserFacingError(response.error()))
            }
        } catch (e: Exception) {
            GetEmailSubscriptionsResult.Error(getTechnicalDifficultyString())
        }
    }

    /**
     * Outcome of getEmailSubscriptions; Error always holds display-ready text.
     */
    sealed class GetEmailSubscriptionsResult {
        data class Success(val emailPreferences: List<UserEmailPreference>) : GetEmailSubscriptionsResult()
        data class Error(val message: String) : GetEmailSubscriptionsResult()
    }

    /**
     * Sends the full subscription list for the given division and address. The banner key goes
     * both into the update body and into the API call, and Success carries no data.
     */
    suspend fun setEmailSubscriptions(
        emailAddress: String,
        division: String,
        subscriptions: List<UserEmailPreference>
    ): SetEmailSubscriptionsResult = withContext(Dispatchers.IO) {
        try {
            val emailSubscriptionUpdate = EmailSubscriptionUpdate(taltelinContext.banner.bannerKey, division, emailAddress, subscriptions)
            val response = customerProfileApi
                .updateSubscriptions(bannerKey = taltelinContext.banner.bannerKey, update = emailSubscriptionUpdate).execute()
            when {
                response.isSuccessful -> SetEmailSubscriptionsResult.Success
                else -> SetEmailSubscriptionsResult.Error(getUserFacingError(response.error()))
            }
        } catch (e: Exception) {
            SetEmailSubscriptionsResult.Error(getTechnicalDifficultyString())
        }
    }

    sealed class SetEmailSubscriptionsResult {
        object Success : SetEmailSubscriptionsResult()
        data class Error(val message: String) : SetEmailSubscriptionsResult()
    }

    /**
     * Asks the server whether an address is free. A 2xx answer maps to Available or Unavailable
     * from the body's flag, and a non-2xx answer maps to Error. When fromRegistration is true,
     * both the unavailable path and the failure path also send a user-constraint analytics
     * scenario for the redesigned create-account page before returning.
     */
    suspend fun isEmailAvailable(
        emailAddress: String,
        fromRegistration: Boolean
    ): EmailAvailableResult = withContext(Dispatchers.IO) {
        try {
            val response = customerProfileApi
                .isEmailAvailable(bannerKey = taltelinContext.banner.bannerKey, emailAddress = emailAddress)
                .execute()
            when {
                // Guards a null response from execute(); that case becomes the
                // technical-difficulty Error below.
                response != null -> {
                    if (response.isSuccessful) {
                        if (response.body().isAvailable) {
                            EmailAvailableResult.Available(emailAddress)
                        } else {
                            // The localized in-use text serves both as the analytics description
                            // and as the message returned in Unavailable.
                            val emailInUseMessage = taltelinContext.applicationContext.getString(R.string.registration_email_already_in_use)
                            if (fromRegistration) {
                                // Analytics receive only the part of the path before the first
                                // "?", so the query string is not reported.
                                val endpoint = stripEmailFromEndPoint(response.endpointPath())
                                val userConstraint = listOf(
                                    ErrorObject.UserConstraint(
                                        category = AnalyticsObject.ErrorCategory.Account,
                                        description = emailInUseMessage,
                                        endpoint = endpoint,
                                        responseCode = null
                                    )
                                )
                                val scenario = RegistrationAnalyticsUtil.registrationAnalyticsUserConstraintError(
                                    ComponentName.CreateAccount,
                                    AnalyticsPageName.CreateAccount.RedesignedFlow,
                                    userConstraint
                                )
                                analyticsManager.sendScenarioAnalytics(scenario)
                            }
                            EmailAvailableResult.Unavailable(emailInUseMessage)
                        }
                    } else {
                        if (fromRegistration) {
                            val endpoint = stripEmailFromEndPoint(response.endpointPath())
                            // On failure the analytics description is always the
                            // technical-difficulty text, not the server's message, and the
                            // response code is left null.
                            val userConstraint = listOf(
                                ErrorObject.UserConstraint(
                                    category = AnalyticsObject.ErrorCategory.Account,
                                    description = getTechnicalDifficultyString(),
                                    endpoint = endpoint,
                                    responseCode = null
                                )
                            )
                            val scenario = RegistrationAnalyticsUtil.registrationAnalyticsUserConstraintError(
                                ComponentName.CreateAccount,
                                AnalyticsPageName.CreateAccount.RedesignedFlow,
                                userConstraint
                            )
                            analyticsManager.sendScenarioAnalytics(scenario)
                        }
                        // Unlike the analytics above, the returned message comes from the server's
                        // userFacingMessage. A null error body or a null message gives the
                        // technical-difficulty text.
                        val errorMessage = response.error()?.userFacingMessage
                        if (errorMessage != null) {
                            when {
                                // Any server message containing "invalid" in any letter case is
                                // swapped for the local registration email error string. For
                                // example, "Email is INVALID" returns that string, while "Service
                                // busy" is passed through unchanged.
                                errorMessage.contains("invalid", true) -> {
                                    EmailAvailableResult.Error(taltelinContext.applicationContext.getString(R.string.new_registration_email_error))
                                }
                                else -> {
                                    EmailAvailableResult.Error(errorMessage)
                                }
                            }
                        } else {
                            EmailAvailableResult.Error(getTechnicalDifficultyString())
                        }
                    }
                }
                else -> {
                    EmailAvailableResult.Error(getTechnicalDifficultyString())
                }
            }
        } catch (e: Exception) {
            EmailAvailableResult.Error(getTechnicalDifficultyString())
        }
    }

    /**
     * Error's type allows a null message, though every path above passes a non-null string.
     */
    sealed class EmailAvailableResult {
        data class Available(val emailAddress: String) : EmailAvailableResult()
        data class Unavailable(val message: String) : EmailAvailableResult()
        data class Error(val message: String?) : EmailAvailableResult()
    }

    /**
     * Sends the opt-in choice for one division. Only after a 2xx answer does it copy the choice
     * into the locally stored active profile, so local state follows what the server accepted.
     */
    suspend fun updateAdvertisingPreferences(
        divisionNumber: String,
        optInPreference: Boolean
    ): UpdateAdvertisingPreferencesResult = withContext(Dispatchers.IO) {
        try {
            val request = AdvertisingPreferenceRequest(divisionNumber, optInPreference)
            val response = customerProfileApi.updatePBAPChoice(taltelinContext.banner.bannerKey, request).execute()
            when {
                response.isSuccessful -> {
                    customerProfileRepository.updateActiveProfileRelevantAdsOptIn(optInPreference)
                    UpdateAdvertisingPreferencesResult.Success
                }
                // Only a 400 surfaces server text, and it reads the error's message field rather
                // than userFacingMessage. A 400 without that field, and every other failing code,
                // gives the technical-difficulty text.
                response.code() == HttpURLConnection.HTTP_BAD_REQUEST -> {
                    val errorMessage = response.error()?.message ?: getTechnicalDifficultyString()
                    UpdateAdvertisingPreferencesResult.Error(errorMessage)
                }
                else -> UpdateAdvertisingPreferencesResult.Error(getTechnicalDifficultyString())
            }
        } catch (e: Exception) {
            UpdateAdvertisingPreferencesResult.Error(getTechnicalDifficultyString())
        }
    }

    sealed class UpdateAdvertisingPreferencesResult {
        object Success: UpdateAdvertisingPreferencesResult()
        data class Error(val errorMessage: String) : UpdateAdvertisingPreferencesResult()
    }

    /**
     * Fetches the profile using basic-auth headers built from the entered credentials. Unlike
     * getCustomerProfile, a successful result here is returned without being written to the local
     * repository or the store manager.
     */
    suspend fun getCustomerProfileForLogin(
        username: String,
        password: String,
        isRegistration: Boolean
    ): GetCustomerProfileResult = withContext(Dispatchers.IO) {
        try {
            // While this toggle is enabled, the method returns the technical-difficulty Error
            // without making any request.
            if (configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PROGRAMMATIC_SIGN_IN_FAILURE)) {
                return@withContext GetCustomerProfileResult.Error(getTechnicalDifficultyString())
            }

            val headers = getLoginHeaders(username, password)
            val response = customerProfileApi
                .getCustomerProfileForLogin(bannerKey = taltelinContext.banner.bannerKey, headers = headers)
                .execute()

            // During registration, a failed sign-in is reported as a user-constraint scenario on
            // create-account step 4. It carries the bannerized sign-in-failure text, the full
            // endpoint path and the HTTP status as a string, e.g. "401". It runs before the
            // response is classified, so it fires for every non-2xx code.
            if (isRegistration && !response.isSuccessful) {
                analyticsManager.sendScenarioAnalytics(
                    UserConstraintErrorScenario(
                        ComponentName.CreateAccount,
                        AnalyticsPageName.CreateAccount.Step4,
                        listOf(
                            ErrorObject.UserConstraint(
                                AnalyticsObject.ErrorCategory.Account,
                                BannerizeHelper.bannerize(
                                    taltelinContext.applicationContext,
                                    R.string.registration_programmatic_sign_in_failure_message,
                                    taltelinContext
                                ),
                                response.endpointPath(),
                                response.code().toString()
                            )
                        )
                    )
                )
            }

            // Classification into Success, lockout, expiry and the other cases is shared with
            // getCustomerProfile.
            handleCpsResponse(response)
        } catch (e: Exception) {
            GetCustomerProfileResult.Error(getTechnicalDifficultyString())
        }
    }

    /**
     * Fetches the profile of the signed-in user. On Success it also refreshes the local profile,
     * alternate ids and store selections through updateUserInfo, then returns the same result.
     */
    suspend fun getCustomerProfile(): GetCustomerProfileResult = withContext(Dispatchers.IO) {
        try {
            val response = customerProfileApi
                .getCustomerProfile(bannerKey = taltelinContext.banner.bannerKey)
                .execute()

            handleCpsResponse(response).also {
                (it as? GetCustomerProfileResult.Success)?.let { success ->
                    updateUserInfo(success.customerProfile)
                }
            }
        } catch (e: Exception) {
            GetCustomerProfileResult.Error(getTechnicalDifficultyString())
        }
    }

    /**
     * Outcome of a profile fetch. handleCpsResponse picks exactly one case per response, and each
     * non-success case carries display-ready text.
     */
    sealed class GetCustomerProfileResult {
        object Idle : GetCustomerProfileResult()
        data class Success(val customerProfile: CustomerProfileContract) : GetCustomerProfileResult()
        data class Error(val errorMessage: String) : GetCustomerProfileResult()
        data class ValidIdButNotConfirmed(val errorMessage: String) : GetCustomerProfileResult()
        data class AccountLockedOut(val errorMessage: String) : GetCustomerProfileResult()
        data class PasswordExpired(val errorMessage: String) : GetCustomerProfileResult()
        data class InvalidCredentials(val errorMessage: String) : GetCustomerProfileResult()
        data class BannerPreferredStoreMissing(val errorMessage: String) : GetCustomerProfileResult()
    }

    suspend fun updatePersonalInformation(
        personalInformationContract: PersonalInformationContract
    ): PersonalInformationResult = withContext(Dispatchers.IO) {
        // clearAddresses runs on the caller's contract before it is sent, so the caller's object
        // is changed even when the request later fails.
        try {
            // clear address details
            personalInformationContract.clearAddresses()

            // make network call
            val personalInformationResponse = customerProfileApi
                .updatePersonalInformation(bannerKey = taltelinContext.banner.bannerKey,request = personalInformationContract)
                .execute()
            // Failure carries no message, and a thrown exception produces the same Failure, so
            // callers cannot tell the two apart.
            if (!personalInformationResponse.isSuccessful) {
                PersonalInformationResult.Failure
            } else {
                val phoneNumber = personalInformationContract.mobilePhoneNumber
                // Only a null or empty mobile number clears the local phone numbers and
                // verification date; a non-empty number leaves the local profile untouched here.
                if (phoneNumber == null || phoneNumber.isEmpty()) {
                    // remove the phone number
                    removePhoneNumberFromLocalProfile()
                }

                PersonalInformationResult.Success
            }
        } catch (e: Exception) {
            PersonalInformationResult.Failure
        }
    }

    sealed class PersonalInformationResult {
        object Success : PersonalInformationResult()
        object Failure: PersonalInformationResult()
    }

    /**
     * Changes the account email on the server and, on success, brings local state in line with the
     * new address.
     */
    suspend fun updateEmailAddress(emailAddress: String): UpdateEmailResult = withContext(Dispatchers.IO) {
        try {
            val response = customerProfileApi
                .updateEmailAddress(bannerKey = taltelinContext.banner.bannerKey, request = NewEmailRequest(emailAddress))
                .execute()
            if (response.isSuccessful) {
                // Stored basic-auth credentials for fingerprint sign-in are cleared before the
                // local email is changed.
                FingerprintSigninManager.clearBasicAuthCredentials(taltelinPreferencesManager)

                // If there is no active profile, or it has no customerProfile, the server change
                // still counts as Success and nothing local is written.
                customerProfileRepository.getActiveProfile()?.customerProfile?.let { customerProfile ->
                    customerProfile.emailAddress = emailAddress
                    customerProfileRepository.update(customerProfile)
                }
                UpdateEmailResult.Success
            } else {
                UpdateEmailResult.Failure(getUserFacingError(response.error()))
            }
        } catch (e: Exception) {
            UpdateEmailResult.Failure(getTechnicalDifficultyString())
        }
    }

    sealed class UpdateEmailResult {
        object Success : UpdateEmailResult()
        data class Failure(val errorMessage: String): UpdateEmailResult()
    }

    /**
     * Success.oAuthTokenUpdated is true only when the server returned a token body and it was
     * stored.
     */
    sealed class UpdatePasswordResult {
        data class Success(val oAuthTokenUpdated: Boolean) : UpdatePasswordResult()
        data class Failure(val errorMessage: String): UpdatePasswordResult()
    }

    /**
     * Changes the password for the signed-in user. On a 2xx answer it replaces the saved
     * basic-auth credentials (when an email is supplied) and stores any returned OAuth tokens. On
     * a failing answer, the message comes from getUpdatePasswordUserFacingError.
     */
    suspend fun updatePasswordWithAuth(
        emailAddress: String?,
        currentPassword: String,
        newPassword: String
    ): UpdatePasswordResult = withContext(Dispatchers.IO) {
        try {
            val response = customerProfileApi
                .updatePasswordWithAuthentication(
                    bannerKey = taltelinContext.banner.bannerKey,
                    request = UpdatePasswordRequest(currentPassword, newPassword)
                )
                .execute()

            when {
                // A null emailAddress skips the credential update but does not block the token
                // handling below.
                response.isSuccessful -> {
                    // password change was successful, update basic auth credentials if applicable
                    if (emailAddress != null) {
                        taltelinUserManagerComponent.putCredentials(
                            "BASIC_AUTH_TYPE",
                            BasicAuthCredentials(
                                emailAddress,
                                newPassword
                            )
                        )
                    }

                    // check for oAuth tokens in response
                    response.body()?.let { tokens ->
                        storeOauthTokens(tokens)
                        // A 2xx answer with no body still counts as a successful change, reported
                        // as Success(false).
                        UpdatePasswordResult.Success(true)
                    } ?: UpdatePasswordResult.Success(false)
                }

                else -> // password change was unsuccessful or a server error occurred
                    UpdatePasswordResult.Failure(getUpdatePasswordUserFacingError(response.error()))
            }
        } catch (e: IOException) {
            // A network IOException becomes the technical-difficulty Failure.
            UpdatePasswordResult.Failure(getTechnicalDifficultyString())
        }
    }

    /**
     * Saves the tokens as OAuth credentials stamped with the current wall-clock time, so their
     * expiresIn lifetime counts from the moment they were received. It then writes the user back
     * through the user manager.
     */
    private fun storeOauthTokens(response: OAuthTokenResponse) {
        // Store oauth tokens
        getTaltelinUser().putCredentials(
            "OAUTH_TYPE",
            OAuthCredentials(
                response.accessToken,
                response.refreshToken,
                System.currentTimeMillis(), // record the time we retrieved the credentials.
                response.expiresIn
            )
        )

        // Update the stored user
        taltelinUserManagerComponent.updateUser(getTaltelinUser())
    }

    /**
     * Returns the manager's current user, or a new ApplicationUser built from the context when
     * there is none.
     */
    private fun getTaltelinUser(): TaltelinUser {
        return taltelinUserManagerComponent.getUser().takeIf { it != null }
            ?: ApplicationUser(taltelinContext)
    }

    /**
     * Mirrors a freshly fetched profile into local storage and store selections. The profile is
     * inserted first, then its alternate ids are replaced or all deleted. The active profile is
     * then read again, so the store handling below works from what was just stored rather than
     * from the earlier copy.
     */
    private fun updateUserInfo(customerProfileContract: CustomerProfileContract) {
                var localCustomerProfileEntity = customerProfileRepository.getActiveProfile()

                if (localCustomerProfileEntity?.preferredDivisionNumber != customerProfileContract.preferredDivisionNumber) {
                }
                if (localCustomerProfileEntity?.preferredStoreNumber != customerProfileContract.preferredStoreNumber) {
                }

            customerProfileRepository.insert(customerProfileContract)

            // A null or empty alternate-id list deletes all stored ids, so ids removed on the
            // server do not remain locally.
            if (customerProfileContract.alternateIds != null && customerProfileContract.alternateIds.isNotEmpty()) {
                // mapAlternateIds reads the active profile's database id, so it runs after the
                // insert above.
                val alternateIdsEntities = mapAlternateIds(customerProfileContract.alternateIds)
                customerProfileRepository.updateAltIdList(alternateIdsEntities)
            } else {
                customerProfileRepository.deleteAllAltIds()
            }
            localCustomerProfileEntity = customerProfileRepository.getActiveProfile()

        // If there is still no active profile after the insert, neither the preferred store nor
        // the nearest home-shop store is touched.
        localCustomerProfileEntity?.let {
            it.bannerSpecificDetails?.let { bannerSpecificDetails: BannerSpecificDetailsEntity ->
                handlePreferredStores(bannerSpecificDetails)
            }

            // A profile without a nearest store yields null, which clears the stored home-shop
            // store rather than keeping the old one.
            val taltelinStore = it.nearestStore?.let { store ->
                StoreMapper().map(store)
            }
            handleNearestHomeShopStore(taltelinStore)
        }
    }

    /**
     * Builds one AlternateIdEntity per contract, each linked to the active profile's database id;
     * for example, three contracts give three entities sharing that id. An empty input returns an
     * empty list without reading the repository.
     */
    private fun mapAlternateIds(alternateIdsContracts: List<CustomerProfileContract.AlternateIdsContract>): List<AlternateIdEntity> {
        return if (alternateIdsContracts.isEmpty()) {
            emptyList()
        } else {
            val alternateIdsEntities = ArrayList<AlternateIdEntity>(alternateIdsContracts.size)
            val customerProfileEntity = customerProfileRepository.getActiveProfile()
            // Falls back to 0 when there is no active profile or it has no database id.
            val customerProfileDatabaseId = customerProfileEntity?.customerProfile?.databaseId ?: 0
            alternateIdsContracts.forEach { alternateIdsContract ->
                alternateIdsEntities.add(
                    AlternateIdEntity(customerProfileDatabaseId, alternateIdsContract)
                )
            }
            alternateIdsEntities
        }
    }

    /**
     * Sets the preferred store only when the banner details hold one; otherwise the current
     * preferred store is left as it is.
     */
    private fun handlePreferredStores(bannerSpecificDetailsEntity: BannerSpecificDetailsEntity?) {
        bannerSpecificDetailsEntity?.preferredStore?.let { preferredStore ->
            storeManagerComponent.setPreferredStore(StoreMapper().mapWithBannerSpecificDetailsEntity(preferredStore, bannerSpecificDetailsEntity))
        }
    }

    /**
     * A null store clears the nearest home-shop store; a non-null one replaces it.
     */
    private fun handleNearestHomeShopStore(taltelinStore: TaltelinStore?) {
        taltelinStore?.let {
            storeManagerComponent.setNearestHomeshopStore(it)
        } ?: run {
            storeManagerComponent.clearNearestHomeshopStore()
        }
    }

    /**
     * Turns a profile response into a GetCustomerProfileResult, checking cases in a fixed order so
     * the first match wins. An unconfirmed account is detected before any status-code test. For a
     * 401, the lockout flag is checked before password expiry, and expiry before invalid
     * credentials, so a 401 with both the locked and expired flags returns AccountLockedOut.
     */
    private fun handleCpsResponse(response: Response<CustomerProfileContract, MobileProfileErrorResponse>
    ): GetCustomerProfileResult {

        return when {
            response.isSuccessful -> {
                val body = response.body()
                // The PID is marked linked on any 2xx answer before the body is checked, so a 2xx
                // with an empty body still sets it while returning Error.
                userPidComponent.setIsPidLinked()
                body?.let {
                    GetCustomerProfileResult.Success(it)
                } ?: GetCustomerProfileResult.Error(getTechnicalDifficultyString())
            }
            else -> {
                // A failed response without a parsed error body gives the technical-difficulty
                // Error, whatever its status code.
                response.error()?.let { error ->
                    when {
                        ExceptionHandlerUtil.responseIsUnconfirmedAccount(response) -> {
                            GetCustomerProfileResult.ValidIdButNotConfirmed(getUserFacingError(error))
                        }
                        response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && error.isAccountLockedError -> {
                            GetCustomerProfileResult.AccountLockedOut(getUserFacingError(error))
                        }
                        response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && error.isPasswordExpiredError -> {
                            GetCustomerProfileResult.PasswordExpired(getUserFacingError(error))
                        }
                        response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && error.isInvalidCredentialsError -> {
                            GetCustomerProfileResult.InvalidCredentials(getUserFacingError(error))
                        }
                        // A 400 flagged as no-profile becomes BannerPreferredStoreMissing. Any
                        // other 400, and any 401 matching none of the flags above, falls through
                        // to a plain Error.
                        response.code() == HttpURLConnection.HTTP_BAD_REQUEST -> {
                            when (error.isNoProfileError)  {
                                true -> {
                                    GetCustomerProfileResult.BannerPreferredStoreMissing(getUserFacingError(error))
                                }
                                else -> {
                                    GetCustomerProfileResult.Error(getUserFacingError(error))
                                }
                            }
                        }
                        else -> GetCustomerProfileResult.Error(getUserFacingError(error))
                    }
                } ?: GetCustomerProfileResult.Error(getTechnicalDifficultyString())
            }
        }
    }

    /**
     * Clears the phone numbers and mobile verification date on the active profile, keyed by its
     * email address. Returns the result of the last repository update, or null when there is no
     * active profile.
     */
    internal suspend fun removePhoneNumberFromLocalProfile(): Int? {
        return withContext(Dispatchers.IO) {
            customerProfileRepository.getActiveProfile()?.let { activeUserEntity ->
                // set phone numbers info to null to remove from the user profile
                customerProfileRepository.updatePhoneNumbers(activeUserEntity.emailAddress, null)
                customerProfileRepository.updateMobilePhoneVerifiedDate(activeUserEntity.emailAddress, null)
            }
        }
    }

    /**
     * Keeps everything before the first "?"; for example, "/a/b?c=d" becomes "/a/b".
     */
    private fun stripEmailFromEndPoint(endpointPath: String): String {
        return endpointPath.substring(0, endpointPath.indexOf("?"))
    }

    /**
     * Starts from a copy of the basic-auth headers, so the credentials' own map is not modified.
     * It then adds a Personalization-ID header only when a PID is known.
     */
    private fun getLoginHeaders(userEmail: String, password: String): Map<String, String> {
        val authCredentials = BasicAuthCredentials(userEmail, password)
        val headers = HashMap<String, String>(authCredentials.headers)
            userPidComponent.pid?.run { headers["Personalization-ID"] = this }
            return headers
    }

    /**
     * Password-change errors show the server's text only when it is non-blank and the details
     * carry the same-password validation code. Every other failure, including a blank or missing
     * message, shows the generic password-change-failed string.
     */
    private fun getUpdatePasswordUserFacingError(response: MobileProfileErrorResponse?): String {
        return response?.userFacingMessage?.takeIf {
            it.isNotBlank()
        }?.let {
            if (response.details?.validationCode == SAME_PASSWORD_VALIDATION_CODE) {
                response.userFacingMessage
            } else {
                taltelinContext.applicationContext.getString(R.string.password_change_attempt_failed_message)
            }
        } ?: taltelinContext.applicationContext.getString(R.string.password_change_attempt_failed_message)
    }

    /**
     * Returns the server's userFacingMessage when it is non-blank. A null error, a null message or
     * a whitespace-only message gives the technical-difficulty text.
     */
    private fun getUserFacingError(response: MobileProfileErrorResponse?): String {
        return response?.userFacingMessage?.takeIf {
            it.isNotBlank()
        }?.let {
            response.userFacingMessage
        } ?: getTechnicalDifficultyString()
    }

    /**
     * Localized fallback used by most failure paths, and by every caught exception except in
     * updatePersonalInformation.
     */
    private fun getTechnicalDifficultyString(): String {
        return taltelinContext.applicationContext.getString(R.string.technical_difficulty_error)
    }
}
