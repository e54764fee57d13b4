/*
 * Handles the loyalty-card validation result that gates the last registration step.
 * Unavailable-card and failure results put the alternate-ID input into an error state with a
 * customer care link. A too-short card number shows a minimum-length error instead. After that, a
 * result marked field-valid triggers account finalization with the trimmed email. An invalid
 * result shows a snackbar only when a required text field is still empty.
 */
package com.taltelin.mobile.registration.ui

import android.content.pm.PackageManager
import android.widget.Button
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.components.input.KdsNameInput
import com.taltelin.design.components.input.KdsPasswordInput
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.util.IntentUtil

/**
 * RegistrationAccountInformationFragment LoyaltyValidation | Observer
 */
internal class LoyaltyValidationObserver<T>(private val fragment: RegistrationAccountInformationFragment) : Observer<T> {
    override fun onChanged(value: T) {
        val result = value as RegistrationViewModel.LoyaltyValidationResult

        // The two unavailable cases and Failure share one error presentation; any other result
        // leaves the alternate-ID input unchanged.
        when (result) {
            is RegistrationViewModel.LoyaltyValidationResult.BothUnavailable,
            is RegistrationViewModel.LoyaltyValidationResult.PhysicalCardUnavailable,
            is RegistrationViewModel.LoyaltyValidationResult.Failure -> {
                fragment.requireView().findViewById<KdsGenericInput>(R.id.alt_id_input).apply {
                    messageLabel = fragment.getString(R.string.loyalty_card_not_available_message)
                    messageState = ValidationMessageState.ERROR
                    // The link text is the banner-specific customer care number built by
                    // BannerizeHelper, while the number actually dialed comes from the banner's
                    // supportPhone.
                    messageLink = BannerizeHelper.bannerize(
                        fragment.requireContext(),
                        R.string.loyalty_card_customer_care_number,
                        fragment.taltelinContext
                    )
                    // Tapping the customer care number opens the dialer (or a fallback if telephony is missing)
                    setOnMessageLinkClickListener {
                        fragment.startActivity(
                            IntentUtil.buildIntentForDialingPhoneNumber(
                                fragment.requireContext().packageManager?.hasSystemFeature(
                                    PackageManager.FEATURE_TELEPHONY
                                ) ?: false,
                                fragment.taltelinContext.banner.supportPhone
                            )
                        )
                    }
                    showValidationMessage(true)
                    setBackgroundStateToError(true)
                }
            }
            is RegistrationViewModel.LoyaltyValidationResult.RegistrationCardNumValidationError -> {
                fragment.requireView().findViewById<KdsGenericInput>(R.id.alt_id_input).apply {
                    messageState = ValidationMessageState.ERROR
                    setBackgroundStateToError(true)
                    messageLabel = fragment.getString(R.string.min_of_ten_digits)
                    // Clearing messageLink removes any customer care link left by an earlier
                    // unavailable-card result.
                    messageLink = ""
                    showValidationMessage(true)
                }
            }
            else -> Unit
        }

        // Finalization depends only on isFieldValid, not on which branch ran above; surrounding
        // whitespace is trimmed from the email before it is passed on.
        if (result.isFieldValid) {
            fragment.viewModel.finalizeCreateAccount(
                fragment.requireView().findViewById<KdsEmailInput>(R.id.email_address).text.trim().toString()
            )
        } else {
            // The snackbar appears only when first name, last name, email or password is empty;
            // with all four filled in, an invalid result produces no further message here.
            if (fragment.requireView().findViewById<KdsNameInput>(R.id.first_name).text.isEmpty() ||
                fragment.requireView().findViewById<KdsNameInput>(R.id.last_name).text.isEmpty() ||
                fragment.requireView().findViewById<KdsEmailInput>(R.id.email_address).text.isEmpty() ||
                fragment.requireView().findViewById<KdsPasswordInput>(R.id.password).getText().isEmpty()
            ) {
                // The snackbar is anchored to the create-account button, tied to the fragment's
                // view lifecycle and has no action button.
                KdsSnackbar(
                    fragment.viewLifecycleOwner,
                    fragment.requireView().findViewById<Button>(R.id.account_create_button),
                    fragment.getString(R.string.please_fill_in_required_info),
                    BaseTransientBottomBar.LENGTH_SHORT
                )
                    .noAction()
            }
        }
    }
}
