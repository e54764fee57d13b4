/*
 * Sends aisle feedback to the server for the banner key taken from the injected context and turns
 * every failure into an ApplicationException. A transport IOException is rethrown with a localized
 * technical-difficulty message. An unsuccessful response carries the error body's detail message
 * instead.
 */
package com.taltelin.mobile.aislefeedback.service

import com.taltelin.mobile.R
import com.taltelin.mobile.aislefeedback.domain.AisleLocationFeedback
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.util.app.ApplicationException

import java.io.IOException

import javax.inject.Inject

/**
 * Allows submitting of aisle location feedback through webservice
 */
class AisleLocationFeedbackWebServiceAdapter @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val aisleLocationFeedbackApi: AisleLocationFeedbackApi
) {
    /**
     * Submits the [customerFeedback] for the current banner.
     *
     * @throws ApplicationException if web service fails.
     */
    @Throws(ApplicationException::class)
    fun submitCustomerFeedback(customerFeedback: AisleLocationFeedback) {
        try {
            // The current banner's key fills the {banner} path segment, and execute() runs the
            // call before the success check below.
            val response = aisleLocationFeedbackApi.AisleLocationFeedbackApi(
                taltelinContext.banner.bannerKey, customerFeedback
            ).execute()
            if (!response.isSuccessful) {
                // The message is the parsed error's detail message, or null when error() yields
                // nothing.
                throw ApplicationException(response.error()?.detailMessage)
            }
        } catch (e: IOException) {
            // The IOException's own text is kept as the message, and the second argument supplies
            // the user-facing string resource.
            throw ApplicationException(
                e.message,
                taltelinContext.applicationContext.getString(
                    R.string.technical_difficulty_error
                )
            )
        }
    }
}
