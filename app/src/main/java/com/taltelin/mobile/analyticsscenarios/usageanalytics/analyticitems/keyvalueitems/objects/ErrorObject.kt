package com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.AnalyticsKey
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.ErrorCategory

/**
 * @see ErrorObject.CustomerFacingError
 * @see ErrorObject.NonCustomerFacingError
 * @see ErrorObject.UserConstraint
 * @see ErrorObject.NetworkError
 *
 *
 * [ErrorObject] is used to cover various types of error entries:
 *  - One related to customer facing error received from a service
 *  - One not related to customer facing error received from a service
 *  - One related to user action constraint that cannot be fulfilled
 *  - One related to a network error while using a mobile app
 *  */
sealed class ErrorObject(
    category: ErrorCategory,
    errorDescription: String,
    errorEndpoint: String?,
    errorResponseCode: String?
) : BaseAnalyticObject {
    @JvmField
    val errorCategory = category

    /**
     * NonCustomerFacingError and NetworkError always pass fixed text here, so only the other two
     * subclasses carry a caller's description.
     */
    @JvmField
    val errorDescriptionObject = AnalyticsKey.ErrorDescription(errorDescription)

    // fall back to a placeholder when no endpoint is given
    @JvmField
    val errorEndpointObject = when {
        // An empty string counts as missing too, so "" also gets the placeholder. The else branch
        // relies on the smart cast to non-null from this check.
        errorEndpoint.isNullOrEmpty() -> AnalyticsKey.ErrorEndpoint("no relevant value")

        // use error endpoint when it is present
        else -> AnalyticsKey.ErrorEndpoint(errorEndpoint)
    }

    // "-1" is used when no response code is given
    @JvmField
    val errorResponseCodeObject = when {
        // Both null and "" become "-1". Any other code is passed on unchanged as text, without
        // being parsed or checked.
        errorResponseCode.isNullOrEmpty() -> AnalyticsKey.ErrorResponseCode("-1")
        else -> AnalyticsKey.ErrorResponseCode(errorResponseCode)
    }

    // scan details are only set for Scan, Bag & Go errors
    @JvmField
    val upc = (category as? ErrorCategory.Scan.ScanBagGo)?.upc?.let { AnalyticsKey.UPC(it) }
    /**
     * Null when the category is not ScanBagGo, or when that category has no barcode. Each scan
     * field is checked on its own.
     */
    @JvmField
    val barcode = (category as? ErrorCategory.Scan.ScanBagGo)?.barcode?.let { AnalyticsKey.Barcode(it) }
    /**
     * Same rule as upc, applied to symbology.
     */
    @JvmField
    val symbology = (category as? ErrorCategory.Scan.ScanBagGo)?.symbology?.let { AnalyticsKey.Symbology(it) }
    /**
     * Same rule as upc, applied to the session ID.
     */
    @JvmField
    val sbgSessionID = (category as? ErrorCategory.Scan.ScanBagGo)?.sbgSessionID?.let { AnalyticsKey.SbgSessionID(it) }

    /**
     * Customer facing error with a description received from a service.
     */
    data class CustomerFacingError(
        val category: ErrorCategory,
        val description: String,
        val endpoint: String?,
        val responseCode: String?
    ) : ErrorObject(category, description, endpoint, responseCode)

    /**
     * Error returned from a service that is not shown to the customer.
     */
    data class NonCustomerFacingError(
        val category: ErrorCategory,
        val endpoint: String?,
        val responseCode: String?
    ) : ErrorObject(category, "returned from service", endpoint, responseCode)

    /**
     * User action constraint that cannot be fulfilled.
     */
    data class UserConstraint(
        val category: ErrorCategory,
        val description: String,
        val endpoint: String?,
        val responseCode: String?
    ) : ErrorObject(category, description, endpoint, responseCode)

    /**
     * Error caused by a missing network connection.
     */
    data class NetworkError(
        val category: ErrorCategory,
        val endpoint: String?,
        val responseCode: String?
    ) : ErrorObject(category, "no network connection", endpoint, responseCode)
}
