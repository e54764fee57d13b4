/*
 * Lets the user choose how much of their cash back balance to cash out, and enables or disables
 * the PayPal and shopper's card buttons to match that amount. The loaded balance comes from the
 * cash back view model's flow. It sets the stepper's maximum and the limit each amount is checked
 * against. Stepper edits are written to the cash-out view model, whose LiveData drives the same
 * button logic and the PayPal flag. Both view models are scoped to the activity, so the chosen
 * amount persists across screens changed with switchScreen, and onResume restores it into the
 * stepper.
 */
package com.taltelin.mobile.coupon.cashback.savings.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowComponent
import com.taltelin.mobile.components.extensions.setNegativeButton
import com.taltelin.mobile.coupon.cashback.savings.model.CashBackDisplayBalance
import com.taltelin.mobile.coupon.cashback.savings.model.CashOutPage
import com.taltelin.mobile.coupon.cashback.savings.vm.CashBackCashOutViewModel
import com.taltelin.mobile.coupon.cashback.savings.vm.SavingsCenterCashBackViewModel
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.savings.common.view.viewholder.CashOutEditText
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class CashBackCashOutFragment : AbstractFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Both view models are created lazily through activityViewModels, so the injected factory must
     * be set before either is first read, which happens in onViewCreated.
     */
    private val cashBackViewModel: SavingsCenterCashBackViewModel by activityViewModels { viewModelFactory }
    private val cashOutViewModel: CashBackCashOutViewModel by activityViewModels { viewModelFactory }
    /**
     * Set only by the LiveData observer and reported in the start-flow analytics when either
     * cash-out button is clicked.
     */
    private var isPayPalAvailable = false
    /**
     * Stays 0.0 until a Loaded balance arrives, so until then any non-zero amount takes the
     * over-balance branch and disables both buttons.
     */
    private var currentCashBackBalance = 0.0
    private val analyticsPageName = AnalyticsPageName.Cashout.CashoutAmount

    override fun getLayoutId(): Int = R.layout.fragment_cash_back_cash_out

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before observation starts, because the observers can call
        // updateCashOutButtonStates right away and that needs the view in place.
        updateUI()
        observeCashBackData()
        cashOutViewModel.sendInitAppScenario(analyticsPageName)
    }

    private fun observeCashBackData() {
        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed, and requireView inside the collector has a view to use.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                cashBackViewModel.cashBackBalance
                    .collect { balance -> setAvailableBalanceText(balance) }
            }
        }
        cashOutViewModel.currentCashOutBalanceLiveData
            .observe(viewLifecycleOwner) { value: Double? ->
                updateCashOutButtonStates(value)
                // A null amount counts as 0.0. For example 19.99 gives false and 20.0 gives true.
                isPayPalAvailable = (value ?: ZERO_BALANCE_AMOUNT) >= MIN_PAY_PAL_TRANSFER_AMOUNT
            }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the stepper text from the stored amount. It formats the amount, drops the
        // decimal point and strips leading zeros, so if the format yields 0.50 the text becomes
        // 050 and then 50.
        val value = cashOutViewModel.currentCashOutBalanceLiveData.value ?: ZERO_BALANCE_AMOUNT
        requireView().findViewById<CashOutEditText>(R.id.cash_out_custom_stepper).text = (
            removeLeadingZeros(cashOutViewModel.decimalFormat.format(value).replace(".", ""))
        )
        updateCashOutButtonStates(value)
    }

    private fun updateUI() {
        setClickListeners()
        setOnCashOutDataChangedListener()
    }

    private fun removeLeadingZeros(str: String): String {
        val strBuilder = java.lang.StringBuilder(str)
        // Deletes zeros from the front one at a time. For example 0050 becomes 50, while an
        // all-zero string such as 000 becomes empty.
        while (strBuilder.isNotEmpty() && strBuilder.first().toString() == "0") {
            strBuilder.deleteCharAt(0)
        }
        return strBuilder.toString()
    }

    internal fun setAvailableBalanceText(balance: CashBackDisplayBalance) {
        val currency: Currency = Currency.getInstance(Locale.US)
        // The symbol is looked up for the default locale, and the literal is used only if that
        // lookup gives null.
        val currencySymbol = currency.symbol ?: "$"

        // Loading and other non-Loaded states leave the labels, the stepper maximum and the stored
        // limit unchanged.
        if (balance is CashBackDisplayBalance.Loaded) {
            val cashBackBalance = balance.toDouble()
            val balanceText = currencySymbol + cashOutViewModel.decimalFormat.format(cashBackBalance)

            currentCashBackBalance = cashBackBalance
            requireView().findViewById<CashOutEditText>(R.id.cash_out_custom_stepper)?.apply {
                // Caps the stepper at the balance, and the same value is later stored in the view
                // model as cashOutMaxValue.
                maxValue = cashBackBalance
            }
            requireView().findViewById<TextView>(R.id.avail_cash_out_bal_pay_pal_tv)?.apply {
                text = balanceText
            }
            requireView().findViewById<TextView>(R.id.avail_cash_out_bal_shoppers_card_tv)?.apply {
                text = balanceText
            }
            cashOutViewModel.cashOutMaxValue = currentCashBackBalance
        }
    }

    private fun setOnCashOutDataChangedListener() {
        requireView().findViewById<CashOutEditText>(R.id.cash_out_custom_stepper)
            .setOnDataChangedListener { value ->
                cashOutViewModel.setCashOutBalance(balance = value ?: ZERO_BALANCE_AMOUNT)
                updateCashOutButtonStates(value)
                // The spoken description is formatted as US currency, and it is announced only
                // when the stepper reports a non-null value.
                val contentDescription = toCurrencyString(value ?: ZERO_BALANCE_AMOUNT, Currency.getInstance(Locale.US))
                requireView().findViewById<CashOutEditText>(R.id.cash_out_custom_stepper)
                    .findViewById<LinearLayout>(R.id.digit_container).contentDescription = contentDescription
                value?.let {
                    requireView().announceForAccessibility(contentDescription)
                }
            }
    }

    /**
     * Buttons are chosen by amount. Null or 0.0 disables both. Up to the balance hides the error,
     * enables shopper's card, and enables PayPal only from 20.0. Above the balance shows the error
     * and disables both. With a balance of 25, an amount of 15 enables only shopper's card, and 30
     * shows the error.
     */
    private fun updateCashOutButtonStates(value: Double?) {
        value?.let {
            if (it == 0.0) {
                requireView().findViewById<LinearLayout>(R.id.send_to_pay_pal_btn).apply {
                    alpha = DISABLED_OPACITY
                    isEnabled = false
                }
                requireView().findViewById<KdsStatefulButton>(R.id.send_to_shoppers_card_btn).apply {
                    setEnabledState(false)
                }
                return
            }
            if (it <= currentCashBackBalance) {
                requireView().findViewById<KdsMessage>(R.id.cash_out_error_message).visibility = View.GONE
                if (it >= MIN_PAY_PAL_TRANSFER_AMOUNT) {
                    requireView().findViewById<LinearLayout>(R.id.send_to_pay_pal_btn).apply {
                        alpha = ENABLED_OPACITY
                        isEnabled = true
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.send_to_pay_pal_btn).apply {
                        alpha = DISABLED_OPACITY
                        isEnabled = false
                    }
                }
                requireView().findViewById<KdsStatefulButton>(R.id.send_to_shoppers_card_btn).apply {
                    setEnabledState(true)
                }
            } else {
                // trigger scenario
                val error = ErrorObject.CustomerFacingError(category = AnalyticsObject.ErrorCategory.CashOut, description = requireContext().getString(R.string.cash_back_amount_more_than_available), endpoint = null, responseCode = null)
                // Runs on every change or resume while the amount exceeds the balance, so repeated
                // edits send repeated error scenarios.
                cashOutViewModel.sendUserConstraintErrorScenario(analyticsPageName, ComponentName.Cashback, listOf(error))
                requireView().findViewById<KdsMessage>(R.id.cash_out_error_message).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.send_to_pay_pal_btn).apply {
                    alpha = DISABLED_OPACITY
                    isEnabled = false
                }
                requireView().findViewById<KdsStatefulButton>(R.id.send_to_shoppers_card_btn).apply {
                    setEnabledState(false)
                }
            }
        } ?: run {
            requireView().findViewById<LinearLayout>(R.id.send_to_pay_pal_btn).apply {
                alpha = DISABLED_OPACITY
                isEnabled = false
            }
            requireView().findViewById<KdsStatefulButton>(R.id.send_to_shoppers_card_btn).apply {
                setEnabledState(false)
            }
            return
        }
    }

    private fun toCurrencyString(amount: Double, currency: Currency): String {
        // Uses the default locale's currency layout with USD and exactly two decimals, so 12.5
        // formats as $12.50 under a US locale.
        val formatter = NumberFormat.getCurrencyInstance()
        formatter.minimumFractionDigits = 2
        formatter.maximumFractionDigits = 2
        formatter.currency = currency
        return formatter.format(amount)
    }

    private fun setClickListeners() {
        requireView().findViewById<LinearLayout>(R.id.send_to_pay_pal_btn).setOnClickListener {
            // The analytics event is sent before switching pages, and it carries the PayPal flag
            // as last set by the observer.
            val scenarioComponent = StartFlowComponent.CashOutPaypal(isPayPalAvailable)
            cashOutViewModel.sendStartFlowScenario(analyticsPageName, scenarioComponent)
            cashOutViewModel.switchScreen(CashOutPage.CASH_OUT_PAY_PAL)
        }

        requireView().findViewById<KdsStatefulButton>(R.id.send_to_shoppers_card_btn).setOnClickListener {
            val scenarioComponent = StartFlowComponent.CashOutShoppersCard(isPayPalAvailable)
            cashOutViewModel.sendStartFlowScenario(analyticsPageName, scenarioComponent)

            cashOutViewModel.switchScreen(CashOutPage.CASH_OUT_SHOPPERS_CARD)
        }

        // Each learn-more link opens an information dialog with its own title and body strings.
        requireView().findViewById<TextView>(R.id.send_to_paypal_learn_more).setOnClickListener {
            val dialogTitle = getString(R.string.send_to_pay_pal)
            val dialogBody = getString(R.string.cash_back_can_be_transferred)
            buildDialog(dialogTitle, dialogBody)
        }

        requireView().findViewById<TextView>(R.id.send_to_shoppers_card_learn_more).setOnClickListener {
            val dialogTitle = getString(R.string.send_to_shoppers_card)
            val dialogBody = getString(R.string.cash_back_earnings_instructive_dialog_text)
            buildDialog(dialogTitle, dialogBody)
        }
    }

    private fun buildDialog(dialogTitle: String, dialogBody: String) {
        // The dialog has a single button, added through the project's setNegativeButton extension
        // with the OK string resource.
        AlertDialog.Builder(requireContext())
            .setTitle(dialogTitle)
            .setMessage(dialogBody)
            .setNegativeButton(R.string.ok)
            .create()
            .show()
    }

    companion object {

        private const val ENABLED_OPACITY = 1.0F
        private const val DISABLED_OPACITY = 0.4F
        private const val ZERO_BALANCE_AMOUNT = 0.0
        /**
         * PayPal is enabled only at or above this amount, compared in the same units as the
         * balance.
         */
        private const val MIN_PAY_PAL_TRANSFER_AMOUNT = 20.0
        /**
         * Creates the fragment with no arguments. The injected factory is expected to be set
         * before the view is created.
         */
        fun build(): CashBackCashOutFragment = CashBackCashOutFragment()
    }
}
