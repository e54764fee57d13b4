package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCustomerFacingServiceError

/**
 * A wrapper to the [CustomerFacingServiceErrorScenario] scenario, this is a domain facing scenario
 */
data class CustomerFacingServiceErrorDomainScenario(
    val scope: AnalyticsScopeWithCustomerFacingServiceError,
    val description: String,
    val endpoint: String? = null,
    val responseCode: String? = null
) : DomainScenario {

    /**
     * Returns the CustomerFacingServiceErrorScenario
     */
    override fun createScenario() =
        CustomerFacingServiceErrorScenario(
            componentName = scope.componentName,
            pageName = scope.pageName,
            errors = listOf(
                ErrorObject.CustomerFacingError(
                    category = scope.errorCategory,
                    description = description,
                    endpoint = endpoint,
                    responseCode = responseCode
                )
            )
        )
}
