/*
 * Runs three registration checks against the registration API on the IO dispatcher: a new alt id,
 * an existing alt id and an existing loyalty card. Each check maps the outcome to a RewardsResult.
 * Every method follows the same path: it executes the request synchronously, reads the body,
 * strips the endpoint URL for analytics, then branches on the HTTP result and on isAvailableToUse.
 * An unavailable card or a failed response is reported as a registration error scenario for the
 * PlusCard create-account page before the method returns. A null response or a thrown exception
 * returns Failure with no report.
 */
package com.taltelin.mobile.registration.service

import android.content.Context

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventUtils
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.registration.R
import com.taltelin.mobile.registration.util.RegistrationAnalyticsUtil

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl

/**
 * Stateless apart from its injected collaborators, so one instance can serve concurrent calls; the
 * banner key from taltelinContext is sent as the first argument of every request.
 */
class RegistrationService @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val context: Context,
    private val registrationApi: RegistrationApi,
    private val telemeter: Telemeter
) {

    /**
     * This is used for provisioning creating a virtual card
     *
     * @param altId The alt id to validate for the new card
     * @param lastName Last name of the user
     * @param division The user's division number
     */
    suspend fun createAltIdValidation(
        altId: String,
        lastName: String,
        division: String
    ) = withContext(Dispatchers.IO) {
        // Any Exception from the request, body parsing, URL stripping or analytics reporting is
        // caught and turned into Failure, so the method returns a RewardsResult instead of
        // throwing one.
        try {
            // execute() blocks the calling thread until the response arrives, which is why the
            // body runs inside withContext(Dispatchers.IO); the API takes the alt id last, unlike
            // this method's parameter order.
            val call = registrationApi.createAltIdValidation(
                taltelinContext.banner.bannerKey,
                lastName,
                division,
                altId
            ).execute()

            if (call != null) {
                val response = call.body()
                // Computed before the success check because both error branches below report it;
                // HttpUrl.parse yields null for a string it cannot parse.
                val strippedUrl = ErrorEventUtils.stripUrl(taltelinContext, HttpUrl.parse(call.endpointPath()))

                // A usable result needs both a non-null body and a successful status, so a 2xx
                // reply with no body takes the generic failure branch.
                if (response != null && call.isSuccessful) {
                    if (response.isAvailableToUse) {
                        RewardsResult.CreateAltIdAvailable
                    } else {
                        // The server's own reason text is reported, with the status code as a
                        // string, for example 200 becomes "200".
                        RegistrationAnalyticsUtil.registrationRewardsUnavailableErrorScenario(
                            AnalyticsPageName.CreateAccount.PlusCard,
                            AnalyticsObject.ErrorCategory.Account,
                            response.reason,
                            strippedUrl,
                            call.code().toString()
                        )
                        // The whole response is carried so the caller can read its reason and
                        // other fields.
                        RewardsResult.CreateAltIdUnavailable(response)
                    }
                } else {
                    // With no usable body there is no server reason, so a localized message from
                    // resources is reported instead.
                    RegistrationAnalyticsUtil.registrationRewardsUnavailableErrorScenario(
                        AnalyticsPageName.CreateAccount.PlusCard,
                        AnalyticsObject.ErrorCategory.Account,
                        context.getString(R.string.registration_linkvirtual_error),
                        strippedUrl,
                        call.code().toString()
                    )
                    // This branch covers unsuccessful status codes and empty bodies alike.
                    RewardsResult.Failure
                }
            } else {
                RewardsResult.Failure
            }
        } catch (e: Exception) {
            // Failure carries no detail, so the caller cannot tell an exception apart from a null
            // response or a bad status.
            RewardsResult.Failure
        }
    }

    /**
     * Check to see if an alt card number exists
     *
     * @param altId The alt id used for the call to see if a card exists
     * @param lastName Last name of the user
     * @param division - The user's division number
     */
    suspend fun checkExistingAltId(
            altId: String,
            lastName: String,
            division: String
    ) = withContext(Dispatchers.IO) {

        try {
            val call = registrationApi.getExistingAltIdValidation(
                taltelinContext.banner.bannerKey,
                lastName,
                division,
                altId
            ).execute()

            if (call != null) {
                val response = call.body()
                val strippedUrl = ErrorEventUtils.stripUrl(taltelinContext, HttpUrl.parse(call.endpointPath()))

                if (response != null && call.isSuccessful) {
                    if (response.isAvailableToUse) {
                        // Both existence checks return this same object, so the result alone does
                        // not say whether an alt id or a loyalty card was checked.
                        RewardsResult.ExistingCardNumberAvailable

                    } else {
                        RegistrationAnalyticsUtil.registrationRewardsUnavailableErrorScenario(
                            AnalyticsPageName.CreateAccount.PlusCard,
                            AnalyticsObject.ErrorCategory.Account,
                            response.reason,
                            strippedUrl,
                            call.code().toString()
                        )
                        RewardsResult.ExistingCardUnavailable(response)
                    }
                } else {
                    // Uses the alt-id-specific message, unlike the create and loyalty card checks,
                    // which each report their own string.
                    RegistrationAnalyticsUtil.registrationRewardsUnavailableErrorScenario(
                        AnalyticsPageName.CreateAccount.PlusCard,
                        AnalyticsObject.ErrorCategory.Account,
                        context.getString(R.string.registration_linkphysical_alt_id_error),
                        strippedUrl,
                        call.code().toString()
                    )
                    RewardsResult.Failure
                }
            } else {
                RewardsResult.Failure
            }
        } catch (e: Exception) {
            RewardsResult.Failure
        }
    }

    /**
     * Check to see if a physical card number exists
     *
     * @param plusCard This is the loyalty number used for the call to see if a card exists
     * @param lastName Last name of the user
     * @param division - The user's division number
     */
    suspend fun checkExistingPlusCard(
            plusCard: String,
            lastName: String,
            division: String
    ) = withContext(Dispatchers.IO) {

        try {
            // The loyalty number goes in the last position, where the alt id checks pass the alt
            // id.
            val call =
                registrationApi.getExistingLoyaltyCardValidation(
                    taltelinContext.banner.bannerKey,
                    lastName,
                    division,
                    plusCard).execute()

            if (call != null) {
                val response = call.body()
                val strippedUrl = ErrorEventUtils.stripUrl(taltelinContext, HttpUrl.parse(call.endpointPath()))

                if (response != null && call.isSuccessful) {
                    if (response.isAvailableToUse) {
                        RewardsResult.ExistingCardNumberAvailable

                    } else {
                        RegistrationAnalyticsUtil.registrationRewardsUnavailableErrorScenario(
                            AnalyticsPageName.CreateAccount.PlusCard,
                            AnalyticsObject.ErrorCategory.Account,
                            response.reason,
                            strippedUrl,
                            call.code().toString()
                        )
                        // Same variant as the alt id existence check, carrying the response for
                        // the caller.
                        RewardsResult.ExistingCardUnavailable(response)

                    }
                } else {
                    // Reports the physical-card-specific message when no usable body came back.
                    RegistrationAnalyticsUtil.registrationRewardsUnavailableErrorScenario(
                        AnalyticsPageName.CreateAccount.PlusCard,
                        AnalyticsObject.ErrorCategory.Account,
                        context.getString(R.string.registration_linkphysical_card_error),
                        strippedUrl,
                        call.code().toString())
                    RewardsResult.Failure

                }
            } else {
                RewardsResult.Failure
            }
        } catch (e: Exception) {
            RewardsResult.Failure
        }
    }

    /**
     * Represents the possible response from the rewards api. Use for all three of the rewards api calls.
     */
    sealed class RewardsResult {
        /**
         * Only the two unavailable variants carry data; the available outcomes and Failure are
         * singletons with no payload.
         */
        data class CreateAltIdUnavailable(val response:RegistrationLoyaltyResponse): RewardsResult()
        data class ExistingCardUnavailable(val response:RegistrationLoyaltyResponse): RewardsResult()

        /**
         * Shared by all three methods for a null response, an unsuccessful or empty response and
         * any caught exception.
         */
        object Failure: RewardsResult()
        object CreateAltIdAvailable: RewardsResult()
        /**
         * Returned by both checkExistingAltId and checkExistingPlusCard when the number is
         * available to use.
         */
        object ExistingCardNumberAvailable: RewardsResult()
    }

}
