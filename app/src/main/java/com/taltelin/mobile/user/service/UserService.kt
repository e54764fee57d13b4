/*
 * Wraps the account endpoints of userApi as suspend functions that each switch to Dispatchers.IO,
 * run one request with a blocking execute() call, and turn the outcome into a small sealed result
 * type for that operation, so callers get a result object instead of a raw response. Every request
 * except the social unlink is keyed by the current banner's bannerKey from taltelinContext, and
 * user-facing failure text comes from string resources read through its application context. The
 * two flows whose responses carry tokens, createUser and resetPasswordWithTokenAndLogin, clear and
 * replace the stored OAuth tokens through oAuthService; createUser does this before its optional
 * Google link call. The recovery methods support a sequence that the caller runs in order: fetch
 * recovery options, send an SMS or email code, validate it to get a reset token, then reset the
 * password with that token. Analytics events go to analyticsManager and firebaseAnalytics only on
 * the account-creation paths.
 */
package com.taltelin.mobile.user.service

import com.google.gson.JsonSyntaxException
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.analytics.firebase.FirebaseAnalyticsInterceptor
import com.taltelin.mobile.analytics.firebase.scenario.NewAccountCreatedScenario
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CreateAccountSuccessScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UserConstraintErrorScenario
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.oauth.service.OAuthService
import com.taltelin.mobile.registration.domain.LoyaltyType
import com.taltelin.mobile.registration.service.RegistrationRequest
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.domain.SocialConnection
import com.taltelin.mobile.user.domain.SocialConnectionList
import com.taltelin.mobile.user.impl.credentials.OAuthCredentials
import com.taltelin.mobile.user.pid.UserPidComponent
import com.taltelin.mobile.user.service.request.AccountRecoveryOptionsRequest
import com.taltelin.mobile.user.service.request.ForgotPasswordRequest
import com.taltelin.mobile.user.service.request.ResetPasswordCodeRequest
import com.taltelin.mobile.user.service.request.ResetPasswordWithTokenRequest
import com.taltelin.mobile.user.service.request.SendEmailCodeRequest
import com.taltelin.mobile.user.service.request.SendSmsCodeRequest
import com.taltelin.mobile.user.service.request.ValidateEmailCodeRequest
import com.taltelin.mobile.user.service.request.ValidatePasswordResetTokenRequest
import com.taltelin.mobile.user.service.request.ValidateResetPasswordCodeRequest
import com.taltelin.mobile.user.service.request.ValidateSmsCodeRequest
import com.taltelin.mobile.user.service.response.AccountRecoveryOptionsResponse
import com.taltelin.mobile.user.service.response.SocialConnectionsResponse
import com.taltelin.mobile.userprovider.R
import com.taltelin.mobile.util.HttpStatusCode
import com.taltelin.mobile.util.app.DetailsErrorResponse
import java.io.IOException
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * API to manage user accounts.
 */
class UserService @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val userApi: UserApi,
    private val oAuthService: OAuthService,
    private val userPidComponent: UserPidComponent,
    private val analyticsManager: AnalyticsManager,
    private val firebaseAnalytics: FirebaseAnalyticsInterceptor
) {
    /**
     * Fixed values shared by the request builders, the analytics events and formatErrorMessage.
     */
    companion object {
        /**
         * First line of the combined message that formatErrorMessage builds, with each server
         * detail message appended after it.
         */
        private const val INVALID_FIELDS = "One or more fields were invalid"
        /**
         * Sent as socialType to unlinkSocial, so googleSocialUnlink only ever removes the Google
         * provider.
         */
        private const val SOCIAL_TYPE_GOOGLE = "google"
        /**
         * Sent as actorTokenType next to the stored access token in googleSocialUnlink, telling
         * the server what kind of token the actorToken is.
         */
        private const val REQUESTED_TOKEN_TYPE = "urn:ietf:params:oauth:token-type:access_token"
        /**
         * Used only as the analytics description for a GoogleLinkError; the user sees the message
         * carried by the link result instead.
         */
        private const val GOOGLE_LINK_USER_FACING_ANALYTICS = "We’re having trouble connecting this account."
        /**
         * Channel value sent in both reset-password requests, with and without login.
         */
        private const val MOBILE_CHANNEL = "mobile"
        private const val TRADITIONAL = "traditional"
    }

    /**
     * Outcome of either account-creation method. CreateUserSuccessGoogleLinkError is returned only
     * by createUser after the account was created and its tokens were stored, so only the Google
     * link step failed.
     */
    sealed class CreateUserResult {
        object Success : CreateUserResult()
        /**
         * errorMessage is nullable because createUser passes an IOException's message, which can
         * be null.
         */
        data class CreateUserError(val errorMessage: String?) : CreateUserResult()
        data class CreateUserSuccessGoogleLinkError(val errorMessage: String?) : CreateUserResult()
    }

    /**
     * Success is built only when the response is successful and its body is non-null; every other
     * case becomes Failure with one fixed resource string.
     */
    sealed class AccountRecoveryOptionsResult {
        data class Success(val accountRecoveryOptions: AccountRecoveryOptionsResponse) :
            AccountRecoveryOptionsResult()
        data class Failure(val message: String) : AccountRecoveryOptionsResult()
    }

    sealed class ForgotPasswordResult {
        object Success : ForgotPasswordResult()
        data class Failure(val message: String) : ForgotPasswordResult()
    }

    /**
     * Shared by all four send-code methods; each Failure carries a localized message, never server
     * text.
     */
    sealed class SendCodeResult {
        object Success : SendCodeResult()
        data class Failure(val message: String) : SendCodeResult()
    }

    /**
     * SuccessWithToken comes only from the two reset-password validations, whose response body
     * holds a reset token; the plain SMS and email validations return Success with no token.
     */
    sealed class CodeValidationResult {
        object Success : CodeValidationResult()
        data class SuccessWithToken(val token: String) : CodeValidationResult()
        data class Failure(val message: String) : CodeValidationResult()
    }

    /**
     * Failure may carry the server's userFacingMessage, unlike most other results here.
     */
    sealed class TokenValidationResult {
        object Success : TokenValidationResult()
        data class Failure(val message: String) : TokenValidationResult()
    }

    /**
     * Returned by both reset methods; only the logging-in variant can carry server detail text in
     * Failure.
     */
    sealed class ResetPasswordResult {
        object Success : ResetPasswordResult()
        data class Failure(val message: String) : ResetPasswordResult()
    }

    /**
     * Neither case carries a message, so callers must supply their own text on Failure.
     */
    sealed class SocialUnlinkResult {
        object Success : SocialUnlinkResult()
        object Failure : SocialUnlinkResult()
    }

    /**
     * Failure carries no reason; a failed call, a null body and any exception all look the same to
     * the caller.
     */
    sealed class SocialConnectionsResult {
        data class Success(val socialConnectionsResponse: SocialConnectionsResponse) :
            SocialConnectionsResult()
        object Failure : SocialConnectionsResult()
    }

    /**
     * Create a new user for the banner value provided during initialization.
     *
     * @param registrationRequest the user details to register
     *
     * @return [CreateUserResult] results from the request
     */
    suspend fun createNewUser(registrationRequest: RegistrationRequest): CreateUserResult =
        withContext(Dispatchers.IO) {
            // The configuration component is looked up again on every call, so the toggle's
            // current value applies without restarting the service.
            val configComponent = taltelinContext.getComponent(ConfigurationComponent::class.java)
            // With this toggle on, the method returns the technical-difficulty error before any
            // request is made.
            if (configComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_CREATE_ACCOUNT_FAILURE)) {
                return@withContext CreateUserResult.CreateUserError(getTechnicalDifficultyMessage())
            }

            // This try catches every Exception, so a network failure, a parse failure of the error
            // body or any other exception all become the generic technical-difficulty error.
            return@withContext try {
                val response =
                    userApi.createNewUser(taltelinContext.banner.bannerKey, registrationRequest)
                        .execute()

                // A null response skips both branches and falls through to the elvis below, giving
                // the generic message.
                response?.let {
                    if (response.isSuccessful) {
                        CreateUserResult.Success
                    } else {
                        // The error body is parsed before the analytics event is sent; if parsing
                        // throws, the catch below returns the generic error and no event is sent.
                        val errorResponse = response.error()
                        // Every unsuccessful response sends a user-constraint analytics event with
                        // the localized failure text, the endpoint path and the status code as a
                        // string, for example "400" for a bad request.
                        analyticsManager.sendScenarioAnalytics(
                            UserConstraintErrorScenario(
                                componentName = ComponentName.CreateAccount,
                                pageName = AnalyticsPageName.CreateAccount.Step4,
                                errors = listOf(
                                    ErrorObject.UserConstraint(
                                        category = AnalyticsObject.ErrorCategory.Account,
                                        description = taltelinContext.applicationContext.getString(
                                            R.string.registration_create_account_failure_message
                                        ),
                                        endpoint = response.endpointPath(),
                                        responseCode = response.code().toString()
                                    )
                                )
                            )
                        )
                        // A parsed error body goes through formatErrorMessage, which lists each
                        // server detail; a null error body gives the generic technical-difficulty
                        // text.
                        errorResponse?.let {
                            CreateUserResult.CreateUserError(
                                errorMessage = formatErrorMessage(it)
                            )
                        } ?: CreateUserResult.CreateUserError(getTechnicalDifficultyMessage())
                    }
                } ?: CreateUserResult.CreateUserError(getTechnicalDifficultyMessage())
            } catch (exception: Exception) {
                // Exception details are dropped here; the caller only ever sees the generic text.
                CreateUserResult.CreateUserError(getTechnicalDifficultyMessage())
            }
        }

    /**
     * Create a new user for the banner value provided during initialization.
     *
     * @param registrationRequest the user details to register
     * @param googleIdToken The google id token retrieved from the Google Single Sign On
     *
     * @return [CreateUserResult] results from the request
     */
    suspend fun createUser(
        registrationRequest: RegistrationRequest,
        loyaltyType: LoyaltyType?,
        googleIdToken: String?
    ): CreateUserResult =
        withContext(Dispatchers.IO) {
            // Only IOException is caught in this method, so any other exception thrown by the
            // request, the token calls or the analytics calls reaches the caller.
            return@withContext try {
                val response =
                    userApi.createNewUserWithAuthentication(
                        taltelinContext.banner.bannerKey, registrationRequest
                    )
                        .execute()
                // A null response and a non-2xx response are handled alike, and no token is stored
                // in either case.
                if (response == null || !response.isSuccessful) {
                    // A JsonSyntaxException while parsing the error body is treated as if there
                    // were no body, so a malformed body still ends with the http_response_error
                    // text instead of throwing.
                    val errorMessage = try {
                        response?.error()
                    } catch (ignored: JsonSyntaxException) {
                        null
                    }?.details?.firstOrNull()?.message ?: taltelinContext.applicationContext.getString(
                        R.string.http_response_error
                    )
                    // The message is the first server detail message only; any later details are
                    // dropped.
                    CreateUserResult.CreateUserError(errorMessage)
                } else {
                    // The success body holds the new session's tokens, which are stored before
                    // anything else runs.
                    val mobileTokenResponse = response.body()
                    // Existing tokens are cleared before the new response is stored, and both
                    // happen before the Google link call below.
                    oAuthService.clearTokens()
                    oAuthService.putToken(mobileTokenResponse)

                    // With a Google id token, the result depends on the link call; without one,
                    // the traditional branch returns plain Success.
                    googleIdToken?.let {
                        // Use access token to link google account
                        val socialLinkResult = oAuthService.signInWithGoogleSocialLink(googleIdToken)

                        // Because this when is used as an expression, it must cover every
                        // GoogleSocialLinkResult case; every case except Success yields
                        // CreateUserSuccessGoogleLinkError, because the account already exists by
                        // now.
                        when (socialLinkResult) {
                            is OAuthService.GoogleSocialLinkResult.Success -> {
                                // The usage-analytics success event is sent only on a successful
                                // Google link; the traditional path below sends just the Firebase
                                // event.
                                analyticsManager.sendScenarioAnalytics(
                                    CreateAccountSuccessScenario(
                                        pageName = AnalyticsPageName.CreateAccount.Step1,
                                        emailOptIn =
                                            registrationRequest.defaultEmailPreferenceOption(),
                                        advertisingOptIn =
                                            registrationRequest.defaultAdvertisingPreferenceOption(),
                                        cardType = getCardType(loyaltyType),
                                        accountSource = AnalyticsObject.AccountSource.Google
                                    )
                                )
                                // Firebase records the new account with the Google source and the
                                // same opt-in values as the event above.
                                firebaseAnalytics.logEvent(
                                    scenario = NewAccountCreatedScenario(
                                        accountSource = AnalyticsObject.AccountSource.Google.value,
                                        emailOptIn = registrationRequest
                                            .defaultEmailPreferenceOption(),
                                        adOptIn = registrationRequest
                                            .defaultAdvertisingPreferenceOption()
                                    ),
                                    context = taltelinContext.applicationContext
                                )
                                // Only this branch and the no-token branch return Success from
                                // createUser.
                                CreateUserResult.Success
                            }
                            is OAuthService.GoogleSocialLinkResult.AccountNotFound ->
                                CreateUserResult.CreateUserSuccessGoogleLinkError(
                                    taltelinContext.applicationContext.getString(
                                        R.string.social_linking_error
                                    )
                                )
                            is OAuthService.GoogleSocialLinkResult.AccountFoundNotLinked ->
                                CreateUserResult.CreateUserSuccessGoogleLinkError(
                                    taltelinContext.applicationContext.getString(
                                        R.string.social_linking_error
                                    )
                                )
                            is OAuthService.GoogleSocialLinkResult.GoogleLinkError -> {
                                // The event uses a fixed endpoint and the PRECONDITION_FAILED
                                // code, not values read from an actual response.
                                analyticsManager.sendScenarioAnalytics(
                                    CustomerFacingServiceErrorScenario(
                                        componentName = ComponentName.CreateAccount,
                                        pageName = AnalyticsPageName.CreateAccount.Step1,
                                        errors = listOf(
                                            ErrorObject.CustomerFacingError(
                                                category = AnalyticsObject.ErrorCategory.Account,
                                                description = GOOGLE_LINK_USER_FACING_ANALYTICS,
                                                endpoint = "v1/connect/social",
                                                responseCode = HttpStatusCode.PRECONDITION_FAILED.toString()
                                            )
                                        )
                                    )
                                )

                                // The user sees the message carried by the link result, not the
                                // fixed analytics description.
                                CreateUserResult.CreateUserSuccessGoogleLinkError(
                                    socialLinkResult.errorMessage
                                )
                            }
                            is OAuthService.GoogleSocialLinkResult.Error ->
                                CreateUserResult.CreateUserSuccessGoogleLinkError(
                                    socialLinkResult.errorMessage
                                )
                        }
                    } ?: run {
                        // A new account without Google still gets a Firebase event, tagged with
                        // the Traditional source.
                        firebaseAnalytics.logEvent(
                            NewAccountCreatedScenario(
                                accountSource = AnalyticsObject.AccountSource.Traditional.value,
                                emailOptIn = registrationRequest
                                    .defaultEmailPreferenceOption(),
                                adOptIn = registrationRequest
                                    .defaultAdvertisingPreferenceOption()
                            ),
                            taltelinContext.applicationContext
                        )
                        // Success here means the account was created and its tokens were stored,
                        // with no link attempted.
                        CreateUserResult.Success
                    }
                }
            } catch (exception: IOException) {
                // The raw exception message is passed through and may be null, which is why
                // CreateUserError.errorMessage is nullable.
                CreateUserResult.CreateUserError(errorMessage = exception.message)
            }
        }

    /**
     * Maps the loyalty choice to the card type reported in analytics; a null value or any type not
     * listed gives NoCard. For example LINK_EXISTING reports PlusCard and SKIP reports
     * DigitalCard.
     */
    private fun getCardType(loyaltyType: LoyaltyType?): AnalyticsObject.CreateAccountCardType = when (loyaltyType) {
        LoyaltyType.NEW_VIRTUAL -> AnalyticsObject.CreateAccountCardType.AltIdCard
        LoyaltyType.LINK_EXISTING -> AnalyticsObject.CreateAccountCardType.PlusCard
        LoyaltyType.SKIP -> AnalyticsObject.CreateAccountCardType.DigitalCard
        else -> AnalyticsObject.CreateAccountCardType.NoCard
    }

    /**
     * Get available forgot password account recovery options for the account associated with the
     * specified email address.
     *
     * @param emailAddress account email address
     *
     * @return [AccountRecoveryOptionsResult] results from the request
     */
    suspend fun getAccountRecoveryOptions(emailAddress: String):
        AccountRecoveryOptionsResult = withContext(Dispatchers.IO) {
        // Only IOException is caught; a non-success code and a null body both give the same
        // account-options failure text.
        return@withContext try {
            val response = userApi.getAccountRecoveryOptions(
                taltelinContext.banner.bannerKey,
                AccountRecoveryOptionsRequest(emailAddress)
            ).execute()

            // The body is read before the success check because a 2xx response with an empty body
            // must still count as a failure.
            val accountRecoveryOptions = response.body()
            if (response.isSuccessful && accountRecoveryOptions != null) {
                return@withContext AccountRecoveryOptionsResult.Success(accountRecoveryOptions)
            } else {
                return@withContext AccountRecoveryOptionsResult.Failure(
                    taltelinContext.applicationContext.getString(
                        R.string.forgot_password_error_account_options
                    )
                )
            }
        } catch (exception: IOException) {
            AccountRecoveryOptionsResult.Failure(
                taltelinContext.applicationContext.getString(
                    R.string.forgot_password_error_account_options
                )
            )
        }
    }

    /**
     * Send forgot password code to the email address associated with the account.
     *
     * @param emailAddress account email address
     *
     * @return [ForgotPasswordResult] results from the request
     */
    suspend fun sendForgotPasswordEmail(emailAddress: String):
        ForgotPasswordResult = withContext(Dispatchers.IO) {
        // Any non-2xx response and any IOException give the same send-email failure text; the
        // response body is never read.
        return@withContext try {
            val response = userApi.sendForgotPasswordEmail(
                taltelinContext.banner.bannerKey,
                ForgotPasswordRequest(emailAddress)
            ).execute()

            if (response.isSuccessful) {
                ForgotPasswordResult.Success
            } else {
                ForgotPasswordResult.Failure(
                    taltelinContext.applicationContext.getString(
                        R.string.forgot_password_error_send_email
                    )
                )
            }
        } catch (exception: IOException) {
            ForgotPasswordResult.Failure(
                taltelinContext.applicationContext.getString(
                    R.string.forgot_password_error_send_email
                )
            )
        }
    }

    /**
     * Send forgot password SMS code to the phone number associated with the account.
     *
     * @param emailAddress account email address
     *
     * @return [SendCodeResult] results from the request
     */
    suspend fun sendResetPasswordSmsCode(emailAddress: String): SendCodeResult =
        withContext(Dispatchers.IO) {
            // Sends the reset-password SMS code for the account found by email; the phone number
            // is never passed from here.
            return@withContext try {
                val response = userApi.sendResetPasswordSmsCode(
                    taltelinContext.banner.bannerKey,
                    ResetPasswordCodeRequest(emailAddress)
                ).execute()

                if (response.isSuccessful) {
                    SendCodeResult.Success
                } else {
                    SendCodeResult.Failure(
                        taltelinContext.applicationContext.getString(
                            R.string.forgot_password_error_send_sms
                        )
                    )
                }
            } catch (exception: IOException) {
                SendCodeResult.Failure(
                    taltelinContext.applicationContext.getString(
                        R.string.forgot_password_error_send_sms
                    )
                )
            }
        }

    /**
     * Send single-use SMS code to be used to authenticate with the SDK.
     *
     * @param mobilePhoneNumber account phone number
     *
     * @return [SendCodeResult] results from the request
     */
    suspend fun sendSmsCode(mobilePhoneNumber: String): SendCodeResult =
        withContext(Dispatchers.IO) {
            // Unlike the reset variant, this request is keyed by the phone number itself, not by
            // an email address.
            return@withContext try {
                val response = userApi.sendSmsCode(
                    taltelinContext.banner.bannerKey,
                    SendSmsCodeRequest(mobilePhoneNumber)
                ).execute()

                if (response.isSuccessful) {
                    SendCodeResult.Success
                } else {
                    SendCodeResult.Failure(
                        taltelinContext.applicationContext.getString(
                            R.string.forgot_password_error_send_sms
                        )
                    )
                }
            } catch (exception: IOException) {
                SendCodeResult.Failure(
                    taltelinContext.applicationContext.getString(
                        R.string.forgot_password_error_send_sms
                    )
                )
            }
        }

    /**
     * Send forgot password code to the email address associated with the account.
     *
     * @param emailAddress account email address
     *
     * @return [SendCodeResult] results from the request
     */
    suspend fun sendResetPasswordEmailCode(emailAddress: String): SendCodeResult =
        withContext(Dispatchers.IO) {
            // Uses the same request type as the SMS variant but a separate endpoint; failures
            // reuse the send-SMS error string.
            return@withContext try {
                val response = userApi.sendResetPasswordEmailCode(
                    taltelinContext.banner.bannerKey,
                    ResetPasswordCodeRequest(emailAddress)
                ).execute()

                if (response.isSuccessful) {
                    SendCodeResult.Success
                } else {
                    SendCodeResult.Failure(
                        taltelinContext.applicationContext.getString(
                            R.string.forgot_password_error_send_sms
                        )
                    )
                }
            } catch (exception: IOException) {
                SendCodeResult.Failure(
                    taltelinContext.applicationContext.getString(
                        R.string.forgot_password_error_send_sms
                    )
                )
            }
        }

    /**
     * Send single-use code to the specified email address.
     *
     * @param firstName account first name
     * @param emailAddress account email address
     *
     * @return [SendCodeResult] results from the request
     */
    suspend fun sendEmailCode(firstName: String?, emailAddress: String): SendCodeResult =
        withContext(Dispatchers.IO) {
            // firstName may be null and is passed to the request as given.
            return@withContext try {
                val response = userApi.sendEmailCode(
                    taltelinContext.banner.bannerKey,
                    SendEmailCodeRequest(firstName, emailAddress)
                ).execute()

                if (response.isSuccessful) {
                    SendCodeResult.Success
                } else {
                    SendCodeResult.Failure(
                        taltelinContext.applicationContext.getString(
                            R.string.forgot_password_error_send_sms
                        )
                    )
                }
            } catch (exception: IOException) {
                SendCodeResult.Failure(
                    taltelinContext.applicationContext.getString(
                        R.string.forgot_password_error_send_sms
                    )
                )
            }
        }

    /**
     * Validate single-use SMS code to be used to authenticate with the SDK.
     *
     * @param mobilePhoneNumber account phone number
     * @param smsCode single-use SMS code
     *
     * @return [CodeValidationResult] results from the request
     */
    suspend fun validateSmsCode(mobilePhoneNumber: String, smsCode: String): CodeValidationResult =
        withContext(Dispatchers.IO) {
            // Success carries no token; a non-2xx response or an IOException gives the send-SMS
            // error string.
            return@withContext try {
                val response = userApi.validateSmsCode(
                    taltelinContext.banner.bannerKey,
                    ValidateSmsCodeRequest(mobilePhoneNumber, smsCode)
                ).execute()

                if (response.isSuccessful) {
                    CodeValidationResult.Success
                } else {
                    CodeValidationResult.Failure(
                        taltelinContext.applicationContext.getString(
                            R.string.forgot_password_error_send_sms
                        )
                    )
                }
            } catch (exception: IOException) {
                CodeValidationResult.Failure(
                    taltelinContext.applicationContext.getString(
                        R.string.forgot_password_error_send_sms
                    )
                )
            }
        }

    /**
     * Validate SMS code sent to the phone number associated with the account for resetting the
     * account password. Retrieve a password reset token to be used to reset the password.
     *
     * @param emailAddress account email address
     * @param smsCode single use SMS code
     *
     * @return [CodeValidationResult] results from the request
     */
    suspend fun validateResetPasswordSmsCode(emailAddress: String, smsCode: String):
        CodeValidationResult = withContext(Dispatchers.IO) {
        // A reset token is returned only when the response is successful and carries a body.
        return@withContext try {
            val response = userApi.validateResetPasswordSmsCode(
                taltelinContext.banner.bannerKey,
                ValidateResetPasswordCodeRequest(emailAddress, smsCode)
            ).execute()

            val tokenResponse = response.body()
            // Both checks are needed: a 2xx response with no body falls to the failure branch
            // instead of producing a token.
            if (response.isSuccessful && tokenResponse != null) {
                CodeValidationResult.SuccessWithToken(tokenResponse.token)
            } else {
                // Whatever the status code, 400 or any other, the failure text is the generic
                // SMS-validation string.
                when (response.code()) {
                    HTTP_BAD_REQUEST -> {
                        CodeValidationResult.Failure(
                            taltelinContext.applicationContext.getString(
                                R.string.forgot_password_error_validate_sms_generic
                            )
                        )
                    }
                    else -> {
                        // The error body is parsed only for status codes other than 400.
                        val errorDetail = response.error()

                        val genericErrorMessage =
                            taltelinContext.applicationContext.getString(
                                R.string.forgot_password_error_validate_sms_generic
                            )

                        if (errorDetail?.details?.userFacingMessage == null) {
                            CodeValidationResult.Failure(genericErrorMessage)
                        } else {
                            CodeValidationResult.Failure(genericErrorMessage)
                        }
                    }
                }
            }
        } catch (exception: IOException) {
            CodeValidationResult.Failure(
                taltelinContext.applicationContext.getString(
                    R.string.forgot_password_error_validate_sms_generic
                )
            )
        }
    }

    /**
     * Validate the code sent to the specified email address.
     *
     * @param emailAddress account email address
     * @param smsCode single use code
     *
     * @return [CodeValidationResult] results from the request
     */
    suspend fun validateEmailCode(emailAddress: String, smsCode: String): CodeValidationResult =
        withContext(Dispatchers.IO) {
            // Validates a general single-use email code; success carries no token and failures
            // reuse the send-SMS string.
            return@withContext try {
                val response = userApi.validateEmailCode(
                    taltelinContext.banner.bannerKey,
                    ValidateEmailCodeRequest(emailAddress, smsCode)
                ).execute()

                if (response.isSuccessful) {
                    CodeValidationResult.Success
                } else {
                    CodeValidationResult.Failure(
                        taltelinContext.applicationContext.getString(
                            R.string.forgot_password_error_send_sms
                        )
                    )
                }
            } catch (exception: IOException) {
                CodeValidationResult.Failure(
                    taltelinContext.applicationContext.getString(
                        R.string.forgot_password_error_send_sms
                    )
                )
            }
        }

    /**
     * Validate SMS code sent to the email address associated with the account for resetting the
     * account password. Retrieve a password reset token to be used to reset the password.
     *
     * @param emailAddress account email address
     * @param smsCode single use code
     *
     * @return [CodeValidationResult] results from the request
     */
    suspend fun validateResetPasswordEmailCode(emailAddress: String, smsCode: String):
        CodeValidationResult = withContext(Dispatchers.IO) {
        // Follows the same flow as validateResetPasswordSmsCode, but against the email-code
        // endpoint.
        return@withContext try {
            val response = userApi.validateResetPasswordEmailCode(
                taltelinContext.banner.bannerKey,
                ValidateResetPasswordCodeRequest(emailAddress, smsCode)
            ).execute()

            val tokenResponse = response.body()
            // As in the SMS variant, a successful response without a body is treated as a failure.
            if (response.isSuccessful && tokenResponse != null) {
                CodeValidationResult.SuccessWithToken(tokenResponse.token)
            } else {
                // Every failure here also ends with the generic validation string, whatever the
                // status code.
                when (response.code()) {
                    HTTP_BAD_REQUEST -> {
                        CodeValidationResult.Failure(
                            taltelinContext.applicationContext.getString(
                                R.string.forgot_password_error_validate_sms_generic
                            )
                        )
                    }
                    else -> {
                        val errorDetail = response.error()

                        val genericErrorMessage =
                            taltelinContext.applicationContext.getString(
                                R.string.forgot_password_error_validate_sms_generic
                            )

                        if (errorDetail?.details?.userFacingMessage == null) {
                            CodeValidationResult.Failure(genericErrorMessage)
                        } else {
                            CodeValidationResult.Failure(genericErrorMessage)
                        }
                    }
                }
            }
        } catch (exception: IOException) {
            CodeValidationResult.Failure(
                taltelinContext.applicationContext.getString(
                    R.string.forgot_password_error_validate_sms_generic
                )
            )
        }
    }

    /**
     * Validate the token used to reset the account password.
     *
     * @param token password reset token
     *
     * @return [TokenValidationResult] results from the request
     */
    suspend fun validateResetPasswordToken(token: String): TokenValidationResult =
        withContext(Dispatchers.IO) {
            // Only IOException is caught; other exceptions reach the caller.
            return@withContext try {
                val response = userApi.validatePasswordResetToken(
                    taltelinContext.banner.bannerKey,
                    ValidatePasswordResetTokenRequest(token)
                ).execute()

                val validateTokenResponse = response.body()
                // Success needs only a 2xx status; the response body is not required.
                if (response.isSuccessful) {
                    TokenValidationResult.Success
                } else {
                    // A 400 always gives the fixed token-validation string, while any other
                    // failing code, for example a 404 whose error body has userFacingMessage,
                    // shows the server's text, and falls back to the fixed string when that text
                    // is absent.
                    when (response.code()) {
                        HTTP_BAD_REQUEST -> {
                            TokenValidationResult.Failure(
                                taltelinContext.applicationContext.getString(
                                    R.string.forgot_password_error_validate_token
                                )
                            )
                        }
                        else -> {
                            val errorDetail = response.error()

                            TokenValidationResult.Failure(
                                errorDetail?.details?.userFacingMessage
                                    ?: taltelinContext.applicationContext.getString(
                                        R.string.forgot_password_error_validate_token
                                    )
                            )
                        }
                    }
                }
            } catch (exception: IOException) {
                TokenValidationResult.Failure(
                    taltelinContext.applicationContext.getString(
                        R.string.forgot_password_error_validate_token
                    )
                )
            }
        }

    /**
     * Reset the password to the new password, using the token to authorize the action.
     *
     * @param token password reset token
     * @param newPassword the new password to use
     *
     * @return [ResetPasswordResult] results from the request
     */
    suspend fun resetPasswordWithToken(token: String, newPassword: String): ResetPasswordResult =
        withContext(Dispatchers.IO) {
            // The pid is sent as null and no token is stored, so the user stays signed out after
            // this reset.
            return@withContext try {
                val response = userApi.resetPasswordWithToken(
                    taltelinContext.banner.bannerKey,
                    ResetPasswordWithTokenRequest(
                        token,
                        newPassword,
                        null,
                        MOBILE_CHANNEL
                    )
                ).execute()
                // Every non-2xx response gets the fixed update-password string; the server's
                // detail text is not read.
                if (response.isSuccessful) {
                    ResetPasswordResult.Success
                } else {
                    ResetPasswordResult.Failure(
                        getUpdatePasswordErrorMessage()
                    )
                }
            } catch (exception: IOException) {
                ResetPasswordResult.Failure(
                    getUpdatePasswordErrorMessage()
                )
            }
        }

    /**
     * Reset the password to the specified new password.
     *
     * @param token password reset token
     * @param newPassword the new password to use
     *
     * @return [ResetPasswordResult] results from the request
     */
    suspend fun resetPasswordWithTokenAndLogin(
        token: String,
        newPassword: String
    ): ResetPasswordResult = withContext(Dispatchers.IO) {
        // Sends the pid from userPidComponent with the token, and a successful response carries
        // new session tokens.
        return@withContext try {
            val response =
                userApi.resetPasswordWithTokenWithAuthentication(
                    taltelinContext.banner.bannerKey,
                    ResetPasswordWithTokenRequest(
                        token,
                        newPassword,
                        userPidComponent.pid,
                        MOBILE_CHANNEL
                    )
                )
                    .execute()

            // A null response gets the update-password text, while a non-success response below
            // uses the server detail or http_response_error.
            if (response == null) {
                ResetPasswordResult.Failure(getUpdatePasswordErrorMessage())
            } else if (response.isSuccessful) {
                // Replacing the stored tokens with this body is what signs the user in after the
                // reset.
                val mobileTokenResponse = response.body()
                oAuthService.clearTokens()
                oAuthService.putToken(mobileTokenResponse)
                ResetPasswordResult.Success
            } else {
                // Only the first server detail message is used; with no detail the generic HTTP
                // error string is shown.
                val errorMessage = response.error()?.details?.firstOrNull()?.message ?:
                    taltelinContext.applicationContext.getString(R.string.http_response_error)
                ResetPasswordResult.Failure(errorMessage)
            }
        } catch (exception: IOException) {
            ResetPasswordResult.Failure(
                getUpdatePasswordErrorMessage()
            )
        }
    }

    /**
     * Unlink the Google social identity provider from the user's account. Updates
     * the account with the requested provider change.
     *
     * @return [SocialUnlinkResult] results from the request
     */
    suspend fun googleSocialUnlink(): SocialUnlinkResult =
        withContext(Dispatchers.IO) {
            // This request does not use the bannerKey; it is authorized only by the stored access
            // token, sent as the actor token.
            return@withContext try {
                // With no stored OAuth access token, the result is Failure and no request is made.
                getStoredAccessToken()?.let {
                    val response = userApi.unlinkSocial(
                        socialType = SOCIAL_TYPE_GOOGLE,
                        actorToken = it,
                        actorTokenType = REQUESTED_TOKEN_TYPE
                    ).execute()

                    if (response.isSuccessful) {
                        SocialUnlinkResult.Success
                    } else {
                        SocialUnlinkResult.Failure
                    }
                } ?: SocialUnlinkResult.Failure
            } catch (exception: Exception) {
                // Any exception, from the credentials lookup or the request, becomes Failure with
                // no reason kept.
                SocialUnlinkResult.Failure
            }
        }

    /**
     * Retrieve the user's social connections.
     *
     * @return [SocialConnectionsResult] results from the request
     */
    suspend fun getSocialConnections(userId: String): SocialConnectionsResult =
        withContext(Dispatchers.IO) {
            return@withContext try {
                val response =
                    userApi.getSocialConnections(taltelinContext.banner.bannerKey, userId).execute()

                // The body is checked for null before it is read again, so the non-null assertion
                // below only runs on a non-null body.
                if (response.isSuccessful && response.body() != null) {
                    SocialConnectionsResult.Success(response.body()!!)
                } else {
                    SocialConnectionsResult.Failure
                }
            } catch (exception: Exception) {
                SocialConnectionsResult.Failure
            }
        }

    /**
     * Result of getSocialConnectionsList; Success is always built there with a non-null list,
     * which may be empty when no connection matches.
     */
    sealed class SocialConnectionListResult {
        data class Success(val value: SocialConnectionList?) : SocialConnectionListResult()
        object Failure : SocialConnectionListResult()
    }

    /**
     * The user's social connections with the identity provider [provider] (compared ignoring
     * case).
     */
    suspend fun getSocialConnectionsList(userId: String, provider: String): SocialConnectionListResult =
        when (val result = getSocialConnections(userId)) {
            is SocialConnectionsResult.Success -> SocialConnectionListResult.Success(
                SocialConnectionList(
                    result.socialConnectionsResponse.connections
                        .filter { it.equals(provider, ignoreCase = true) }
                        .map { SocialConnection(it) }
                )
            )
            is SocialConnectionsResult.Failure -> SocialConnectionListResult.Failure
        }

    /**
     * Returns the access token only when the current credentials are OAuthCredentials holding a
     * non-null token; any other credential type, a null token or an exception during lookup gives
     * null.
     */
    private fun getStoredAccessToken(): String? {
        return try {
            val component =
                taltelinContext.getComponent(TaltelinUserManagerComponent::class.java)
            val taltelinCredentials = component.credentials

            if (taltelinCredentials is OAuthCredentials && taltelinCredentials.accessToken != null) {
                taltelinCredentials.accessToken
            } else {
                null
            }
        } catch (exception: Exception) {
            null
        }
    }

    /**
     * Builds one message from all server detail messages. For example details "A" and "B" give
     * INVALID_FIELDS, then a blank line and "A", then a blank line and "B"; null or empty details
     * give the technical-difficulty text.
     */
    private fun formatErrorMessage(detailsErrorResponse: DetailsErrorResponse): String {
        if (detailsErrorResponse.details == null || detailsErrorResponse.details.size == 0) {
            return getTechnicalDifficultyMessage()
        }
        // Each detail is added after two line breaks, so the heading and every message are
        // separated by a blank line.
        var errorMessage = INVALID_FIELDS
        detailsErrorResponse.details.forEach {
            errorMessage = errorMessage + "\n\n" + it.message
        }
        return errorMessage
    }

    /**
     * Generic fallback used throughout createNewUser and by formatErrorMessage when there are no
     * details.
     */
    private fun getTechnicalDifficultyMessage(): String {
        return taltelinContext.applicationContext.getString(
            R.string.technical_difficulty_error
        )
    }

    /**
     * Fallback for both reset methods whenever no server detail message is used.
     */
    private fun getUpdatePasswordErrorMessage(): String {
        return taltelinContext.applicationContext.getString(
            R.string.forgot_password_error_update_password
        )
    }
}
