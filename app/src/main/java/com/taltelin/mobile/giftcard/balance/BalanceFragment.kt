/*
 * Fragment that shows a gift card's balance. Builder.build stores the card number, PIN and capture
 * flag as arguments. onCreate reads them back, and onViewCreated attaches the fragment to the
 * injected presenter and calls initialize. From then on the presenter drives the screen through
 * showBalanceLoading, showBalance or showError. The error dialog's button choices come back
 * through onClick, and navigation goes through the host GiftCardBalanceActivity.
 */
package com.taltelin.mobile.giftcard.balance

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import java.text.NumberFormat
import java.util.Currency
import javax.inject.Inject

class BalanceFragment : AbstractFragment(), BalanceContract.View,
    AlertDialogFragment.AlertDialogClickListener {

    companion object Builder {

        /**
         * Built lazily once and shared by all instances. It uses the device locale's currency
         * layout but forces USD, so on an en_US device 12.5 is formatted as "$12.50".
         */
        val currencyFormat: NumberFormat by lazy {
            val currencyInstance = NumberFormat.getCurrencyInstance()
            currencyInstance.currency = Currency.getInstance("USD")
            currencyInstance
        }

        /**
         * Argument keys written by build and read back in onCreate.
         */
        const val CARD_NUMBER = "CARD_NUMBER"
        const val PIN = "PIN"
        const val FROM_CAPTURE = "FROM_CAPTURE"

        fun build(cardNumber: String, pin: String, fromCapture: Boolean): BalanceFragment {
            val balanceFragment = BalanceFragment()
            val extras = Bundle()
            extras.putString(CARD_NUMBER, cardNumber)
            extras.putString(PIN, pin)
            extras.putBoolean(FROM_CAPTURE, fromCapture)
            balanceFragment.arguments = extras
            return balanceFragment
        }
    }

    @Inject
    lateinit var presenter: BalanceContract.Presenter

    private var cardNumber: String = ""

    private var pin: String = ""

    private var fromCapture: Boolean = false

    init {
        // Retaining the instance keeps the fragment and its fields, including the injected
        // presenter, across configuration changes.
        retainInstance = true
        setHasOptionsMenu(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gift_card_balance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = arguments
        // If arguments are missing, the fields fall back to empty strings and false, and
        // initialize still runs with those values.
        cardNumber = extras?.getString(CARD_NUMBER) ?: ""
        pin = extras?.getString(PIN) ?: ""
        fromCapture = extras?.getBoolean(FROM_CAPTURE) ?: false
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        // The view is attached before initialize so that any View callback the presenter makes
        // during initialize reaches this fragment.
        presenter.attachView(this)

        requireView().findViewById<Button>(R.id.balance_another_button)
            .setOnClickListener {
                presenter.onCheckAnotherCard()
            }
        presenter.initialize(cardNumber, pin, fromCapture)
    }

    override fun showBalanceLoading() {
        requireView().findViewById<LinearLayout>(R.id.balance_loading)
            .visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.balance_information_container)
            .visibility = View.GONE
    }

    override fun showBalance(balanceResponse: BalanceResponse) {
        // The formatted string is used both as the visible text and inside the accessibility
        // description.
        val balance = currencyFormat.format(balanceResponse.balance)

        val balanceAmount = requireView().findViewById<TextView>(R.id.balance_amount)
        balanceAmount.text = balance
        balanceAmount.contentDescription =
            getString(R.string.accessibility_balance_header_description, balance)

        val balanceCardNumberTextView = requireView().findViewById<TextView>(R.id.balance_card_number)
        balanceCardNumberTextView
            .text = getString(
                R.string.balance_card_number, presenter.formatGiftCardNumber(balanceResponse.cardNumber)
            )

        requireView().findViewById<LinearLayout>(R.id.balance_loading)
            .visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.balance_information_container)
            .visibility = View.VISIBLE
    }

    override fun navigateToCapture() {
        GiftCardBalanceActivity.verifyHostActivity(activity).onNavigateToCapture()
    }

    override fun navigateToGiftCardForm(cardNumber: String, pin: String) {
        GiftCardBalanceActivity.verifyHostActivity(activity).onNavigateToGiftCardForm(cardNumber, pin)
    }

    override fun showError() {
        // Only the loading indicator is hidden here; the information container keeps whatever
        // visibility it already had.
        requireView().findViewById<LinearLayout>(R.id.balance_loading).visibility = View.GONE
        val fragmentManager = requireFragmentManager()
        // Showing a DialogFragment after the FragmentManager has saved its state throws
        // IllegalStateException. In that case the error dialog is skipped entirely.
        if (!fragmentManager.isStateSaved) {
            AlertDialogFragment.alertDialogFragment(
                getString(R.string.balance_enter_card_info),
                getString(R.string.balance_error_body)
            )
                .withTitle(getString(R.string.balance_error_title))
                .withCancelButton(getString(R.string.balance_scan_card))
                .withCancelable(false)
                .withClickListener(this, 1)
                .build()
                .show(requireFragmentManager(), "AlertDialogWithListener")

        }
    }

    override fun onClick(requestCode: Int, which: Int) {
        // The positive button leads to card entry and the negative button leads to scanning. Any
        // other button value, such as neutral, does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            presenter.onEnterCardInfo()
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            presenter.onScanCard()
        }
    }
}
