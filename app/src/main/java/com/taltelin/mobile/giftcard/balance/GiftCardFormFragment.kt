/*
 * Gift card entry form. It prefills the card number and PIN from the fragment arguments, inserts
 * hyphens into the card number while it is typed, validates both fields through addValidator and
 * enables the check balance button only when both pass. The button passes the raw field texts to
 * the injected presenter. The presenter calls back navigateToBalance, which hands off to the host
 * activity, as navigateToCapture also does. The presenter must be injected before onViewCreated,
 * where it is attached to this view.
 */
package com.taltelin.mobile.giftcard.balance

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.mobile.R
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.permission.PermissionUtil
import javax.inject.Inject

/**
 * Gift Card form fragment
 */
class GiftCardFormFragment : AbstractFragment(), GiftCardFormContract.View {

    @Inject
    lateinit var presenter: GiftCardFormContract.Presenter

    /**
     * These hold the argument values until onViewCreated writes them into the fields; an empty
     * string means there is nothing to prefill.
     */
    private var formattedCardNumber: String = ""
    private var pin: String = ""

    init {
        // The instance is retained across configuration changes, so the values read in onCreate
        // stay with it.
        retainInstance = true
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both keys are absent when the fragment is created through build(), so both values fall
        // back to empty strings.
        formattedCardNumber = arguments?.getString(CARD_NUMBER) ?: ""
        pin = arguments?.getString(PIN) ?: ""
    }

    override fun getLayoutId(): Int = R.layout.fragment_gift_card_form

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attachView(this)

        // A formatted number must be exactly 22 characters: 19 characters in groups of 10, 3, 3
        // and 3, plus the three hyphens added by the watcher below.
        requireView().findViewById<KdsGenericInput>(R.id.gift_card_number_field)
            .addValidator(onChange = ::setButtonStatus) {
                if (it.length != 22) {
                    Invalid(
                        ValidationMessageState.ERROR,
                        R.string.gift_card_length_validation_message
                    )
                } else {
                    Valid
                }
            }

        val taltelinTextWatcher: TextWatcher = object : TextWatcherAdapter() {
            // Typing the tenth character gives length 10 with count greater than before, so a
            // hyphen is appended and the length becomes 11. The next groups end at 14 and 18,
            // which yields the 22-character shape checked above. When a deletion lands on one of
            // these lengths, the last character is dropped as well, so backspacing over the hyphen
            // of "xxxxxxxxxx-" leaves 9 characters.
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // at lengths 10, 14 and 18 a hyphen is appended while typing
                // and the last char is dropped while deleting
                if (s.length == 10 || s.length == 14 || s.length == 18) {
                    val textLength: String

                    // adding char
                    textLength = if (before < count) {
                        s.toString() + "-"
                    } else {
                        // deleting char
                        s.toString().substring(0, s.length - 1)
                    }

                    // Writing the text back may notify this watcher again, but the new length is
                    // not a trigger length (11, 15 or 19 after adding; 9, 13 or 17 after
                    // deleting), so it does not repeat. The cursor is then moved to the end.
                    requireView().findViewById<KdsGenericInput>(R.id.gift_card_number_field)
                        .text = textLength.trim()
                    // we should always move if editing
                    requireView().findViewById<KdsGenericInput>(R.id.gift_card_number_field)
                        .setSelection(textLength.length)
                }
            }
        }
        requireView().findViewById<KdsGenericInput>(R.id.gift_card_number_field).addTextChangedListener(taltelinTextWatcher)

        // The PIN must be exactly 4 characters, and every change also re-runs setButtonStatus.
        requireView().findViewById<KdsGenericInput>(R.id.gift_card_pin_field)
            .addValidator(onChange = ::setButtonStatus) {
                if (it.length != 4) {
                    Invalid(
                        ValidationMessageState.ERROR,
                        R.string.gift_card_pin_length_validation_message
                    )
                } else {
                    Valid
                }
            }

        // The validators are attached above before this prefill. If setting the text notifies text
        // watchers, the prefilled values are then checked and the button state is refreshed.
        if (formattedCardNumber.isNotEmpty()) {
            requireView().findViewById<KdsGenericInput>(R.id.gift_card_number_field)
                .text = formattedCardNumber
        }

        if (pin.isNotEmpty()) {
            requireView().findViewById<KdsGenericInput>(R.id.gift_card_pin_field)
                .text = pin
        }

        // The field texts are passed unchanged, hyphens included; the presenter strips them before
        // navigating.
        requireView().findViewById<Button>(R.id.check_balance_button).setOnClickListener {
            GUIUtil.hideSoftKeyboard(it)
            presenter.onNavigateToBalance(
                requireView().findViewById<KdsGenericInput>(R.id.gift_card_number_field).text,
                requireView().findViewById<KdsGenericInput>(R.id.gift_card_pin_field).text
            )
        }

        // When the host activity lacks camera permission, a camera snackbar is shown over the
        // activity's content view.
        if (!GiftCardBalanceActivity.verifyHostActivity(activity).hasCameraPermission()) {
            PermissionUtil.showSnackForCamera(
                requireContext(),
                activity,
                requireActivity().findViewById(android.R.id.content),
                R.color.colorAccent
            )
        }
    }

    /**
     * The button is enabled only when both fields report SUCCESS, the state addValidator sets when
     * its check returns Valid; any Invalid result keeps it disabled.
     */
    private fun setButtonStatus() {
        val giftCardPinIsValid = requireView().findViewById<KdsGenericInput>(R.id.gift_card_pin_field)
            .messageState == ValidationMessageState.SUCCESS

        val giftCardNumberIsValid = requireView().findViewById<KdsGenericInput>(R.id.gift_card_number_field)
            .messageState == ValidationMessageState.SUCCESS

        val checkBalanceButton = requireView().findViewById<Button>(R.id.check_balance_button)
        checkBalanceButton.setEnabledState(giftCardPinIsValid && giftCardNumberIsValid)
    }

    /**
     * Navigate to the balance screen
     */
    override fun navigateToBalance(cardNumber: String, pin: String, fromCapture: Boolean) {
        // fromCapture comes from the presenter, which passes false on this manual-entry path.
        GiftCardBalanceActivity.verifyHostActivity(activity).onNavigateToBalance(
            cardNumber, pin, fromCapture
        )
    }

    /**
     * Navigate to the capture fragment
     */
    override fun navigateToCapture() {
        GiftCardBalanceActivity.verifyHostActivity(activity).onNavigateToCapture()
    }

    companion object Builder {

        const val CARD_NUMBER = "CARD_NUMBER"
        const val PIN = "PIN"

        /**
         * Gift Card Builder
         */
        fun build(): GiftCardFormFragment {
            // This builder sets no arguments, so both fields start empty.
            return GiftCardFormFragment()
        }

        /**
         * Return and gift card builder after capturing gift card number and pins
         */
        fun buildWithData(formattedCardNumber: String, pin: String): GiftCardFormFragment {
            // onCreate reads these CARD_NUMBER and PIN arguments back, and onViewCreated prefills
            // them into the fields.
            val giftCardFormFragment = GiftCardFormFragment()

            val args = Bundle()
            args.putString(CARD_NUMBER, formattedCardNumber)
            args.putString(PIN, pin)

            giftCardFormFragment.arguments = args
            return giftCardFormFragment
        }
    }
}
