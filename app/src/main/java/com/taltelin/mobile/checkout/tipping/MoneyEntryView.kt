/*
 * Presents a currency text field that treats typed digits as cents, rewrites the field in US
 * currency format and, when the done button is tapped, checks the amount against a cap before
 * passing it to a listener. Each edit runs through afterTextChanged, which strips symbols and
 * reads the digits with parseCurrency. The done-button handler repeats that parse and compares the
 * result with maxAmount. The shouldProcess flag is shared between init and the watcher so that the
 * watcher's own rewrites do not recurse. An unset cap counts as zero, so callers should set it
 * before the done button is used.
 */
package com.taltelin.mobile.checkout.tipping

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.util.GUIUtil
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

/**
 * MoneyEntryView displays a currency input view to the user and reports the entered amount
 * to the listener after the user has selected the done button.
 */
class MoneyEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TextWatcher {
    /**
     * Gates afterTextChanged. It stays false until init finishes and while the watcher rewrites
     * the field, so the watcher's own setText calls return early.
     */
    private var shouldProcess: Boolean = false
    private var doneButtonInterface: DoneButtonInterface? = null
    var errorText: String? = null
    /**
     * Compared against the entered amount multiplied by 100, so it is in cents; null counts as
     * 0.0.
     */
    private var maxAmount: Double? = null
    private var hasError: Boolean = false

    private var doneButtonText: CharSequence
        set(value) = findViewById<Button>(R.id.money_entry_done_button).setText(value)
        get() = findViewById<Button>(R.id.money_entry_done_button).text

    var title: CharSequence?
        set(value) {
            findViewById<TextInputLayout>(R.id.money_entry_text_input).hint =
                String.format("%s", value)
        }
        get() = findViewById<TextInputLayout>(R.id.money_entry_text_input).hint

    init {
        inflate(context, R.layout.money_entry_view, this)

        val attributes =
            context.theme
                .obtainStyledAttributes(
                    attrs,
                    R.styleable.MoneyEntryView,
                    0,
                    0
                )
        // Blank or missing attributes keep the layout's own button text and hint.
        attributes.getString(R.styleable.MoneyEntryView_doneButtonText)?.takeIf {
            it.isNotBlank()
        }?.let {
            doneButtonText = it
        }
        attributes.getString(R.styleable.MoneyEntryView_title)?.takeIf {
            it.isNotBlank()
        }?.let {
            title = it
        }
        findViewById<TextInputEditText>(R.id.money_entry_edittext)
            .addTextChangedListener(this)

        findViewById<Button>(R.id.money_entry_done_button).setOnClickListener {
            GUIUtil.hideSoftKeyboard(this)
            with(findViewById<TextInputEditText>(R.id.money_entry_edittext)) {
                val entryText = text?.toString()

                entryText?.let {
                    // Stripping $, commas and dots leaves only digits, which parseCurrency reads
                    // as cents: "$12.34" gives 1234, then 12.34.
                    val decimalEntryAmt =
                        parseCurrency(it.replace("[$,.]".toRegex(), ""))
                    val amount = decimalEntryAmt.multiply(BigDecimal(100))

                    // With maxAmount 5000.0, an entry of 50.01 becomes 5001 and is rejected, while
                    // 50.00 passes.
                    val isAmountGreaterThanMax =
                        amount.compareTo(BigDecimal(maxAmount ?: 0.0)) > 0
                    showError(isAmountGreaterThanMax && it.isNotEmpty())

                    // Empty text neither shows an error nor reaches the listener; the listener
                    // receives the dollar value, not cents.
                    if (!isAmountGreaterThanMax && it.isNotEmpty()) {
                        doneButtonInterface?.onDoneClicked(decimalEntryAmt)
                    }
                }
            }
        }
        shouldProcess = true
    }

    override fun beforeTextChanged(
        p0: CharSequence?,
        p1: Int,
        p2: Int,
        p3: Int
    ) {
        // no-op
    }

    override fun onTextChanged(
        p0: CharSequence?,
        p1: Int,
        p2: Int,
        p3: Int
    ) {
        // No-op
    }

    override fun afterTextChanged(p0: Editable?) {
        // Clears any visible error on every edit, including the edits the watcher makes itself.
        showError(false)
        if (shouldProcess) {
            showError(false)

            p0?.toString()?.let { strAmt ->
                if (strAmt.isNotEmpty()) {
                    // Prevents re-entry while the text is being reformatted below
                    shouldProcess = false

                    // Removing the separators makes each typed digit shift the amount left: typing
                    // 4 after "$1.23" gives "$1.234", then "1234", then 12.34, shown as "$12.34".
                    val checkAmt = strAmt.replace("[$,.]".toRegex(), "")

                    val amt = parseCurrency(checkAmt)
                    // A zero amount, such as all-zero digits, clears the field instead of showing
                    // $0.00.
                    if (amt > BigDecimal(0)) {
                        val formattedAmt = NumberFormat.getCurrencyInstance(Locale.US).format(amt)

                        val amount = amt.multiply(BigDecimal(100))
                        hasError = amount > BigDecimal(maxAmount ?: 0.0)

                        findViewById<TextInputEditText>(R.id.money_entry_edittext).setText(
                            formattedAmt
                        )
                        // Keeps the cursor at the end so the next digit is appended to the cents.
                        findViewById<TextInputEditText>(R.id.money_entry_edittext)
                            .setSelection(formattedAmt.length)
                    } else {
                        findViewById<TextInputEditText>(R.id.money_entry_edittext).setText("")
                    }
                    // Re-enables processing only after both setText calls above have run their
                    // nested callbacks.
                    shouldProcess = true
                }
            }
        }
    }

    override fun onVisibilityChanged(
        changedView: View,
        visibility: Int
    ) {
        super.onVisibilityChanged(changedView, visibility)
        // changedView may be this view or an ancestor; its visibility value is copied onto the
        // three children.
        findViewById<TextInputLayout>(R.id.money_entry_text_input).visibility = visibility
        findViewById<TextInputEditText>(R.id.money_entry_edittext).visibility =
            visibility
        findViewById<Button>(R.id.money_entry_done_button).visibility = visibility
    }

    /**
     * Sets the value of the money entry box
     */
    fun setValue(amount: Double) {
        // The formatted text passes through afterTextChanged, which re-parses it unchanged: 12.5
        // becomes "$12.50", then "1250", then 12.50.
        findViewById<TextInputEditText>(R.id.money_entry_edittext).setText(
            NumberFormat.getCurrencyInstance(Locale.US).format(amount)
        )
    }

    /**
     * Shows the current error message
     *
     * @param showMessage if set to false, will hide the error. Otherwise shows it
     */
    fun showError(showMessage: Boolean = true) {
        findViewById<TextInputLayout>(R.id.money_entry_text_input).isErrorEnabled =
            showMessage

        // Showing displays errorText; hiding blanks the message and disables the error area.
        if (showMessage) {
            findViewById<TextInputLayout>(R.id.money_entry_text_input).error = errorText
        } else {
            findViewById<TextInputLayout>(R.id.money_entry_text_input).error = ""
        }
    }

    /**
     * Sets the maximum amount before showing an error
     *
     * @param maxAmount the max amount
     */
    fun setMaxAmount(maxAmount: Double) {
        this.maxAmount = maxAmount
    }

    /**
     * Sets the listener for the done button
     *
     * @param doneButtonInterface listener to set
     */
    fun setDoneButtonListener(doneButtonInterface: DoneButtonInterface) {
        this.doneButtonInterface = doneButtonInterface
    }

    private fun parseCurrency(strAmt: String): BigDecimal {
        // Drops anything but digits and dots; callers already remove dots, so the digits are read
        // as a whole number of cents.
        val amt = "[^\\d.]".toRegex().replace(strAmt, "")
        val finalAmt =
            if (amt.isEmpty()) BigDecimal("0.00") else BigDecimal(
                amt
            )
        // Scale 2 is set before dividing, and divide with a rounding mode keeps that scale, so
        // 1234 becomes 1234.00 and then 12.34, with any extra fraction floored.
        val finalBigDecimal =
            finalAmt.setScale(2, BigDecimal.ROUND_FLOOR)
                .divide(BigDecimal(100), BigDecimal.ROUND_FLOOR)
        return finalBigDecimal
    }

    /**
     * Receives the accepted amount in dollars with two decimal places.
     */
    interface DoneButtonInterface {
        fun onDoneClicked(amount: BigDecimal)
    }
}
