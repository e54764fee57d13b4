/*
 * Builds store-search and error analytics scenarios for the account-creation flow and passes them
 * to Telemetry.record. All entry points are companion functions with no shared state, so they can
 * be called in any order. The store-search function derives both the page name and the search term
 * from two location flags. Three error functions each wrap a single error object in a list.
 * registrationAnalyticsUserConstraintError only returns its scenario, leaving recording to the
 * caller.
 */
package com.taltelin.mobile.registration.util

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StoreSearchScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UserConstraintErrorScenario

/**
 * Analytics util for registration
 */
class RegistrationAnalyticsUtil {


    companion object {

        const val CHANNEL = "create account"

        fun registrationNewStoreSearchScenario(
            searchText: String,
            useMyLocation: Boolean,
            usedSearchLocation: Boolean = false
        ) {
            // Either location flag selects the Location page, and only when both are false is the
            // page ZipCode; for example, useMyLocation=false with usedSearchLocation=true gives
            // Location.
            val createAccount: AnalyticsPageName.CreateAccount = if (useMyLocation ||
                usedSearchLocation
            ) {
                AnalyticsPageName.CreateAccount.Location
            } else {
                AnalyticsPageName.CreateAccount.ZipCode
            }
            // Geolocation wins when both flags are true. searchText is recorded only in the last
            // branch, so it is ignored whenever either flag is set.
            val termSearch: AnalyticsObject.StoreSearchTerm = if (useMyLocation) {
                AnalyticsObject.StoreSearchTerm.Geolocation
            } else if (usedSearchLocation) {
                AnalyticsObject.StoreSearchTerm.SearchThisArea
            } else {
                AnalyticsObject.StoreSearchTerm.SearchText(searchText)
            }
            // useMyLocation is passed again as its own argument, alongside the term already
            // derived from it.
            val storeSearchScenario = StoreSearchScenario(
                createAccount,
                ComponentName.CreateAccount,
                termSearch,
                useMyLocation
            )
            Telemetry.record(storeSearchScenario)
        }

        // ********* Analytics Scenarios **********//

        fun registrationRewardsUnavailableErrorScenario(
            pageName: AnalyticsPageName,
            errorCategory: AnalyticsObject.ErrorCategory,
            errorDescription: String,
            errorEndPoint: String?,
            errorResponseCode: String?
        ) {
            // Unlike the Step4 variant below, the page and error category come from the caller,
            // and the endpoint and response code may be null.
            Telemetry.record(CustomerFacingServiceErrorScenario(
                ComponentName.CreateAccount, pageName, listOf(ErrorObject.CustomerFacingError(
                    errorCategory,
                    errorDescription, errorEndPoint, errorResponseCode)))
            )
        }

        /**
         * Creates and triggers analytics scenario user constraint error.
         *
         * @param pageName Page name.
         * @param errorMessage Error description.
         * @param endpoint Endpoint path.
         * @param responseCode HTTP Response code.
         */
        fun registrationAnalyticCaseRegistrationError(
            pageName: AnalyticsPageName,
            errorMessage: String,
            endpoint: String,
            responseCode: String
        ) {
            // The category is fixed to Account, so every call is reported as an account error
            // whatever page is passed in.
            val scenario = UserConstraintErrorScenario(
                componentName = ComponentName.CreateAccount,
                pageName = pageName,
                errors = listOf(ErrorObject.UserConstraint(AnalyticsObject.ErrorCategory.Account,
                    errorMessage, endpoint, responseCode))
            )

            Telemetry.record(scenario)
        }

        /**
         * Nothing is recorded here, so the caller must record the returned scenario itself; the
         * component and the whole error list are caller-supplied.
         */
        fun registrationAnalyticsUserConstraintError(
                componentName: ComponentName,
                pageName: AnalyticsPageName,
                errors: List<ErrorObject>
        ): UserConstraintErrorScenario {
            return UserConstraintErrorScenario(
                componentName = componentName,
                pageName = pageName,
                errors = errors
            )
        }

        /**
         * Creates and triggers analytics scenario customer facing service error.
         *
         * @param errorMessage Error description.
         * @param endpointPath Endpoint path.
         * @param errorCode HTTP Response code.
         */
        fun registrationAnalyticCustomerFacingServiceErrorScenario(
            errorMessage: String,
            endpointPath: String,
            errorCode: String
        ) {
            // The page is fixed to Step4 and the category to CreateAccount, so every call is
            // reported against that step whatever screen raised the error.
            val scenario = CustomerFacingServiceErrorScenario(
                ComponentName.CreateAccount,
                AnalyticsPageName.CreateAccount.Step4,
                listOf(ErrorObject.CustomerFacingError(
                    AnalyticsObject.ErrorCategory.CreateAccount,
                    errorMessage, endpointPath, errorCode))
            )
            Telemetry.record(scenario)
        }

    }

}
