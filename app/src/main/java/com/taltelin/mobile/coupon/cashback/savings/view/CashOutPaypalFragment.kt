/*
 * Collects a PayPal email twice, checks that the two entries agree, and then passes the email to
 * the shared cash-out view model before moving to the completion page. The activity-scoped
 * cash-out view model supplies the balance and currency formatting, and it receives the chosen
 * account and page changes. A fragment-local PayPal view model holds the typed emails and
 * publishes whether they match. Text watchers feed that local model, and the confirm button runs
 * validation. The match result then drives the confirm field's message, the error analytics and
 * the button's enabled state.
 */
package com.taltelin.mobile.coupon.cashback.savings.view

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.components.ValidationMessageState
import com.taltelin.design.components.input.KdsEmailInput
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowComponent
import com.taltelin.mobile.coupon.cashback.savings.model.CashOutAccountType
import com.taltelin.mobile.coupon.cashback.savings.model.CashOutPage
import com.taltelin.mobile.coupon.cashback.savings.vm.CashBackCashOutPayPalViewModel
import com.taltelin.mobile.coupon.cashback.savings.vm.CashBackCashOutViewModel
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

// @dev - Fragment for allowing a customer to enter their Paypal account email to receive a paypal payment
// of the cashback amount they are trying to cash out
public class CashOutPaypalFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * This model is scoped to the activity, so the page switch and the chosen account reach the
     * other cash-out screens; the delegate is lazy, so injection must finish before first access.
     */
    private val cashOutViewModel: CashBackCashOutViewModel by activityViewModels { viewModelFactory }
    /**
     * Built directly rather than through a ViewModelProvider, so each fragment object gets its own
     * instance, not one kept in a ViewModelStore.
     */
    private val cashOutPayPalViewModel = CashBackCashOutPayPalViewModel()
    /**
     * Stays 0.0 until the balance emits, and a null emission resets it to 0.0.
     */
    private var currentCashOutAmount: Double = DEFAULT_BALANCE
    private val analyticsPageName = AnalyticsPageName.Cashout.CashoutConfirm
    /**
     * The first mismatch sends analytics and clears this flag, so repeated mismatches stay silent
     * until both emails match and the confirm field is valid again.
     */
    private var shouldSendErrorAnalytics = true


    override fun getLayoutId(): Int = R.layout.fragment_cash_out_paypal

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cashOutViewModel.sendInitAppScenario(AnalyticsPageName.Cashout.CashoutConfirm)
        // Each setup step calls requireView, so all of them must run here, after the view exists.
        setUpObservers()
        setOnClickListeners()
        setUpEmailListeners()
        setUpEmailFields()

    }

    private fun setUpObservers() {
        // Every balance emission stores the amount and rebuilds the highlighted info text.
        cashOutViewModel.currentCashOutBalanceLiveData.observe(
            this,
            { cashOutBalance ->
                currentCashOutAmount = cashOutBalance ?: DEFAULT_BALANCE
                setUpPaypalInfo()
            }
        )
    }

    private fun setUpEmailFields() {
        cashOutPayPalViewModel.emailsMatch.observe(
            this,
            {
                // A mismatch always marks the confirm field invalid, even when no message is
                // shown.
                if (!it) {
                    val emailConfirmationInput =
                        this.requireView().findViewById<KdsEmailInput>(R.id.cash_out_paypal_email_confirm_input)
                    emailConfirmationInput.isValid = false
                    // Only report the mismatch once the primary email itself is valid
                    if (this.requireView().findViewById<KdsEmailInput>(R.id.cash_out_paypal_email_input).isValid) {
                        emailConfirmationInput.apply {
                            messageState = ValidationMessageState.INFO
                            messageLabel = this@CashOutPaypalFragment
                                .getString(R.string.coupon_cash_out_email_address_do_not_match)
                            showValidationMessage(true)
                        }
                        sendErrorAnalytics()
                    }
                }

                // Both conditions must hold: a true match flag with an invalid confirm field still
                // leaves the button disabled and the flag cleared.
                val isValid = it &&
                    this.requireView().findViewById<KdsEmailInput>(R.id.cash_out_paypal_email_confirm_input).isValid
                shouldSendErrorAnalytics = isValid

                this.requireView().findViewById<KdsStatefulButton>(
                    R.id.confirm_send_to_paypal_btn
                ).setEnabledState(isValid)
            }
        )
    }

    private fun setUpPaypalInfo() {
        val context = this.context
        // When the fragment is detached, nothing is rendered.
        if (context != null) {
            // If the symbol is "$" and the format yields "12.50", the text becomes "$12.50".
            val formattedCashOut =
                StringBuilder(cashOutViewModel.getCurrencySymbol())
                    .append(cashOutViewModel.decimalFormat.format(currentCashOutAmount).toString()).toString()

            val purchaseString = context.getString(R.string.coupon_cash_out_please_confirm, formattedCashOut)
            val str = SpannableStringBuilder(purchaseString)
            val greenColor = context.resolveColorAttribute(R.attr.inkPositive)
            // Colours from the first occurrence of the currency symbol in the message, for the
            // length of the formatted amount; "$12.50" colours six characters.
            str.setSpan(
                ForegroundColorSpan(greenColor),
                str.indexOf(cashOutViewModel.getCurrencySymbol()),
                str.indexOf(cashOutViewModel.getCurrencySymbol()) + formattedCashOut.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            this.requireView().findViewById<TextView>(R.id.cash_out_paypal_info).text = str
        }
    }

    private fun setOnClickListeners() {
        this.requireView()
            .findViewById<KdsStatefulButton>(R.id.confirm_send_to_paypal_btn).setOnClickListener {
                cashOutPayPalViewModel.validateEmails()
                // Reads the match value straight after validation; a false or null value leaves
                // the user on this page.
                if (cashOutPayPalViewModel.emailsMatch.value == true) {
                    cashOutViewModel.sendCompleteFlowScenario(
                        analyticsPageName,
                        CompleteFlowComponent.CashOutPaypal(
                            true,
                            cashOutViewModel.cashOutMaxValue,
                            currentCashOutAmount,
                        )
                    )
                    // The id and account type are stored before the page switch, so the shared
                    // model already holds them when the page changes.
                    cashOutViewModel.setPaypalId(cashOutPayPalViewModel.paypalId)
                    cashOutViewModel.setCashOutAccountType(CashOutAccountType.PAYPAL)
                    cashOutViewModel.switchScreen(CashOutPage.CASH_OUT_COMPLETE)
                }
            }

        this.requireView()
            .findViewById<KdsStatefulButton>(R.id.back_to_cash_out_btn).setOnClickListener {
                // Goes back to the landing page without clearing the emails typed here.
                cashOutViewModel.switchScreen(CashOutPage.CASH_OUT_LANDING)
            }
    }

    private fun setUpEmailListeners() {
        // Each edit copies the whole field text into the local model; matching is checked only
        // when the confirm button is pressed.
        this.requireView()
            .findViewById<KdsEmailInput>(R.id.cash_out_paypal_email_confirm_input)
            .addTextChangedListener(TextChangedWatcher { cashOutPayPalViewModel.paypalConfirmId = it })

        this.requireView()
            .findViewById<KdsEmailInput>(R.id.cash_out_paypal_email_input)
            .addTextChangedListener(TextChangedWatcher { cashOutPayPalViewModel.paypalId = it })
    }

    /**
     * Adapts TextWatcher to a single lambda that receives the final text after each change; a null
     * Editable is skipped.
     */
    class TextChangedWatcher(val listener: (String) -> Unit) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                listener(s.toString())
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private fun sendErrorAnalytics() {
        // Sends nothing while the gate is closed.
        if (shouldSendErrorAnalytics) {
            cashOutViewModel.sendUserConstraintErrorScenario(
                analyticsPageName,
                ComponentName.CashOutPaypal
            )
        }
    }

    public companion object {
        private const val DEFAULT_BALANCE = 0.0
        /**
         * Takes no arguments, because the balance and navigation come from the activity-scoped
         * view model.
         */
        public fun build(): CashOutPaypalFragment = CashOutPaypalFragment()
    }
}
