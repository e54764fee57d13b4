/*
 * Holds the inputs for the feedback survey and turns them into one URL string through
 * FeedbackUrlBuilder. Callers set the three public fields first, then call buildUrl, then read the
 * result.
 */
package com.taltelin.mobile.krogerpay.ui.feeback

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customerfeedback.FeedbackUrlBuilder
import javax.inject.Inject

/**
 * Feedback view model
 */
class FeedbackViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext
) : ViewModel() {

    /**
     * Stays empty until buildUrl runs, and only this class can write it.
     */
    var taltelinPayFeedbackURL = ""
        private set

    var isThisDeviceSmall = true
    var referredText = ""
    var feedback = ""

    fun buildUrl() {
        taltelinPayFeedbackURL = FeedbackUrlBuilder(taltelinContext)
            .withIsFormFactorSmall(isThisDeviceSmall)
            .withReferrer(referredText)
            .withFeedback(feedback)
            .build()
    }
}
