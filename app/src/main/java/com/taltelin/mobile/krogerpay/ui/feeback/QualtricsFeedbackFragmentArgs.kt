/*
 * Carries the feedback screen's navigation arguments and converts them to and from a Bundle under
 * the keys "referredText" and "feedback". fromBundle matches the constructor defaults: a missing
 * referredText becomes "TaltelinPay" and a missing feedback becomes null.
 */
package com.taltelin.mobile.krogerpay.ui.feeback

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Qualtrics feedback fragment args
 *
 * @property referredText Origin of the user in the app
 */
data class QualtricsFeedbackFragmentArgs(
    val referredText: String = "TaltelinPay",
    val feedback: String? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("referredText", this.referredText)
        // putString also stores a null feedback, so the key is present even when it has no value.
        result.putString("feedback", this.feedback)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QualtricsFeedbackFragmentArgs {
            bundle.classLoader = QualtricsFeedbackFragmentArgs::class.java.classLoader
            val __referredText : String?
            if (bundle.containsKey("referredText")) {
                __referredText = bundle.getString("referredText")
                // A key that is present with a null value is rejected rather than given the
                // default, because referredText is non-null.
                if (__referredText == null) {
                    throw IllegalArgumentException("Argument \"referredText\" is marked as non-null but was passed a null value.")
                }
            } else {
                __referredText = "TaltelinPay"
            }
            val __feedback : String?
            if (bundle.containsKey("feedback")) {
                // feedback can be null whether or not the key exists.
                __feedback = bundle.getString("feedback")
            } else {
                __feedback = null
            }
            return QualtricsFeedbackFragmentArgs(__referredText, __feedback)
        }
    }
}
