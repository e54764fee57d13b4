/*
 * Shows an order confirmation built from arguments that buildFragmentEasyfill packs into a bundle.
 * Explicit message and promise-time strings take priority over the matching fields of the
 * parcelled Confirmation. Each text view is hidden when its value ends up null or empty.
 */
package com.taltelin.mobile.pharmacy.common

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.pharmacy.domain.Confirmation

/**
 * The EasyFill order confirmation: the message, the promise time and where to pick up.
 */
class PharmacyConfirmationFragment : AbstractFragment() {

    override fun getLayoutId(): Int = R.layout.pharmacy_confirmation

    override fun getAnalyticsFeatureName(): String? = ANALYTICS_FEATURE_NAME

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val confirmation = args.getParcelable<Confirmation>(ARG_CONFIRMATION)
        showText(view, R.id.pharmacy_confirmation_title, confirmation?.title)
        // Example: a null message argument falls back to the confirmation's message; with no
        // confirmation either, the view is hidden.
        showText(view, R.id.pharmacy_confirmation_message, args.getString(ARG_MESSAGE) ?: confirmation?.message)
        showText(view, R.id.pharmacy_confirmation_promise_time, args.getString(ARG_PROMISE_TIME) ?: confirmation?.pickupTime)
        showText(
            view,
            R.id.pharmacy_confirmation_pickup_location,
            confirmation?.pickupLocation?.let {
                // The location is prefixed with the localized label and a colon; a null location
                // leaves the whole line hidden.
                getString(R.string.pharmacy_confirmation_pickup_location_text) + ": " + it
            }
        )
    }

    private fun showText(view: View, id: Int, text: String?) {
        view.findViewById<TextView>(id).apply {
            // Hiding on empty as well as on null keeps the default empty title and message of
            // Confirmation from leaving blank rows.
            isVisible = !text.isNullOrEmpty()
            this.text = text
        }
    }

    companion object {
        private const val ANALYTICS_FEATURE_NAME = "easyfill"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_PROMISE_TIME = "ARG_PROMISE_TIME"
        private const val ARG_CONFIRMATION = "ARG_CONFIRMATION"

        /**
         * The screen looks the same for every source sub [feature].
         */
        @JvmStatic
        fun buildFragmentEasyfill(
            messageToDisplay: String?,
            promiseTime: String?,
            confirmation: Confirmation?,
            @Suppress("UNUSED_PARAMETER") feature: Int
        ): PharmacyConfirmationFragment = PharmacyConfirmationFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_MESSAGE, messageToDisplay)
                putString(ARG_PROMISE_TIME, promiseTime)
                // A null confirmation is allowed, and onViewCreated then relies only on the two
                // strings.
                putParcelable(ARG_CONFIRMATION, confirmation)
            }
        }
    }
}
