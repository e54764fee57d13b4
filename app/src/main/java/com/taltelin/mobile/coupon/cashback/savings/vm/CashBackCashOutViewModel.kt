/*
 * Holds the cash-out screen's state as private LiveData streams that callers fill through setter
 * methods and observe through read-only LiveData properties. redeemCashBack starts a coroutine
 * that asks CashOutRepo to redeem, turns the returned CashOutBalance and the request's account
 * type into a CashOutDisplayBalance with its text, icon and colour, and posts it to cashOutStatus.
 * The send* methods each wrap their arguments in one analytics scenario and pass it to Telemeter.
 * The currency helpers always use the US dollar, matching the "USD " prefix that redeemCashBack
 * strips from request amounts.
 */
package com.taltelin.mobile.coupon.cashback.savings.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartFlowScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UserConstraintErrorScenario
import com.taltelin.mobile.coupon.cashback.savings.model.CashOutAccountType
import com.taltelin.mobile.coupon.cashback.savings.model.CashOutDisplayBalance
import com.taltelin.mobile.coupon.cashback.savings.model.CashOutPage
import com.taltelin.mobile.savings.cashout.CashOutRepo
import com.taltelin.mobile.savings.cashout.api.model.CashOutBalance
import com.taltelin.mobile.savings.cashout.api.model.CashOutRedemptionsRequest
import java.text.DecimalFormat
import java.util.Currency
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * [ViewModel] for the cash out screen.
 */
class CashBackCashOutViewModel @Inject constructor(
    val cashOutRepo: CashOutRepo,
    val telemeter: Telemeter,
    val context: Context
) : ViewModel() {
    /**
     * Account-type strings are compared with the request's accountType, and error codes are
     * compared inside CashOutBalance.Error values; a value that matches none of them falls through
     * to the generic error card.
     */
    companion object {
        private const val SHOPPER_CARD_STATE = "SHOPPER_CARD"
        private const val PAY_PAL_STATE = "PAYPAL"
        private const val CASH_OUT_ALREADY_REDEEMED = "CASH_OUT_ALREADY_REDEEMED"
        private const val CASH_OUT_ERROR = "CASH_OUT_ERROR"
    }

    var cashOutMaxValue: Double = 0.0
    /**
     * Each private MutableLiveData here is published read-only through the matching LiveData
     * property declared lower down, so only this class can change its value.
     */
    private val currentCashOutPage = MutableLiveData<CashOutPage>()
    private val currentCashOutBalance = MutableLiveData<Double>()
    private val cashOutAccountType = MutableLiveData<CashOutAccountType>()
    private val currentPaypalId = MutableLiveData<String?>()
    private val cashOutStatus = MutableLiveData<CashOutDisplayBalance>()

    /**
     * The pattern always gives exactly two decimals and at least one integer digit, so 5.0 becomes
     * "5.00" and 0.5 becomes "0.50". It uses the default locale's symbols, so the separator may be
     * a comma rather than a dot.
     */
    val decimalFormat: DecimalFormat = DecimalFormat("0.00")

    /**
     * postValue may be called from any thread and delivers on the main thread later. If several
     * posts come before delivery, observers see only the last one.
     */
    fun switchScreen(cashOutPage: CashOutPage) = currentCashOutPage.postValue(cashOutPage)
    fun setCashOutAccountType(accountType: CashOutAccountType) = cashOutAccountType.postValue(accountType)
    fun setPaypalId(paypalId: String?) = currentPaypalId.postValue(paypalId)

    /**
     * Runs in viewModelScope, so the call is cancelled when the ViewModel is cleared. The returned
     * Job lets a caller wait for or cancel one redemption. Only one status is posted per call,
     * after the repo call finishes.
     */
    fun redeemCashBack(cashOutRedemptionRequest: CashOutRedemptionsRequest): Job = viewModelScope.launch {
        val response = cashOutRepo.cashBackBalance(cashOutRedemptionRequest)
        val accountType = cashOutRedemptionRequest.accountType

        when {
            // A Loading result from the repo is passed through unchanged so the screen can show
            // progress.
            response is CashOutBalance.Loading -> {
                cashOutStatus.postValue(CashOutDisplayBalance.Loading)
            }

            response is CashOutBalance.Content -> {
                // A successful result is shown as a success card only for the two known account
                // types. Any other account type gets the generic error card even though the repo
                // call succeeded.
                when (accountType) {
                    SHOPPER_CARD_STATE -> {
                        cashOutStatus.postValue(
                            CashOutDisplayBalance.Loaded(
                                balance = response,
                                isSuccessful = true,
                                cardType = context.getString(R.string.cash_out_successful),
                                cardIcon = R.drawable.kds_icons_success,
                                cardColor = R.attr.inkPositive,

                                cardBody = context.getString(
                                    R.string.youve_sent_this_to_your_shoppers_card,
                                    (getCurrencySymbol() + decimalFormat.format(
                                        cashOutRedemptionRequest.amount.replace("USD ", "").toDouble()
                                    )).toString()
                                ),
                                showCopyReference = true,
                                buttonText = context.getString(R.string.return_to_savings)
                            )
                        )
                    }

                    // The PayPal message formats the amount the same way and also inserts the
                    // request's paypalId. Unlike the shopper's card card, it does not offer to
                    // copy a reference.
                    PAY_PAL_STATE -> {
                        cashOutStatus.postValue(
                            CashOutDisplayBalance.Loaded(
                                balance = response,
                                isSuccessful = true,
                                cardType = context.getString(R.string.transfer_successful),
                                cardIcon = R.drawable.kds_icons_success,
                                cardColor = R.attr.inkPositive,

                                cardBody = context.getString(
                                    R.string.youve_transferred_this_to_your_pay_pal_card,
                                    (getCurrencySymbol() + decimalFormat.format(
                                        cashOutRedemptionRequest.amount.replace("USD ", "").toDouble()
                                    )).toString(),
                                    cashOutRedemptionRequest.paypalId
                                ),
                                showCopyReference = false,
                                buttonText = context.getString(R.string.return_to_savings)
                            )
                        )
                    }

                    else -> {
                        cashOutStatus.postValue(setGenericError(response))
                    }
                }
            }

            // Matched by equality with a newly built Error holding the code. The account type is
            // not checked here, and the button returns to savings rather than offering a retry.
            response == CashOutBalance.Error(CASH_OUT_ALREADY_REDEEMED) -> {
                cashOutStatus.postValue(
                    CashOutDisplayBalance.Loaded(
                        balance = response,
                        isSuccessful = false,
                        cardType = context.getString(R.string.only_one_cash_out_every_24_hours),
                        cardIcon = R.drawable.kds_icons_error,
                        cardColor = R.attr.inkNegative,
                        cardBody = context.getString(R.string.were_sorry_only_one_cash_out_every_24_hours),
                        showCopyReference = false,
                        buttonText = context.getString(R.string.return_to_savings)
                    )
                )
            }

            // A general cash-out failure gets an account-specific message with a Try again button.
            // Unknown account types fall back to the generic card.
            response == CashOutBalance.Error(CASH_OUT_ERROR) -> {
                when (accountType) {
                    SHOPPER_CARD_STATE -> {
                        cashOutStatus.postValue(
                            CashOutDisplayBalance.Loaded(
                                balance = response,
                                isSuccessful = false,
                                cardType = context.getString(R.string.cash_back_error),
                                cardIcon = R.drawable.kds_icons_error,
                                cardColor = R.attr.inkNegative,
                                cardBody = context.getString(R.string.cash_out_shoppers_card_error),
                                showCopyReference = false,
                                buttonText = context.getString(R.string.try_again)
                            )
                        )
                    }

                    PAY_PAL_STATE -> {
                        cashOutStatus.postValue(
                            CashOutDisplayBalance.Loaded(
                                balance = response,
                                isSuccessful = false,
                                cardType = context.getString(R.string.cash_back_error),
                                cardIcon = R.drawable.kds_icons_error,
                                cardColor = R.attr.inkNegative,
                                cardBody = context.getString(R.string.cash_out_pay_pal_error),
                                showCopyReference = false,
                                buttonText = context.getString(R.string.try_again)
                            )
                        )
                    }

                    else -> {
                        cashOutStatus.postValue(setGenericError(response))
                    }
                }
            }
            else -> {
                // Any other response, including an Error with an unrecognised code, shows the
                // generic error card.
                cashOutStatus.postValue(setGenericError(response))
            }
        }
    }

    /**
     * The shared failure card used for unknown account types and unmatched responses. balance
     * keeps the raw response so observers can still inspect it.
     */
    private fun setGenericError(response: CashOutBalance) =
        CashOutDisplayBalance.Loaded(
            balance = response,
            isSuccessful = false,
            cardType = context.getString(R.string.cash_back_error),
            cardIcon = R.drawable.kds_icons_error,
            cardColor = R.attr.inkNegative,
            cardBody = context.getString(R.string.cash_out_generic_error_message),
            showCopyReference = false,
            buttonText = context.getString(R.string.try_again)
        )

    /**
     * Records a StartFlowScenario for the given page and component.
     */
    fun sendStartFlowScenario(pageName: AnalyticsPageName, startFlowComponent: StartFlowComponent) {
        telemeter.record(StartFlowScenario(pageName, startFlowComponent))
    }

    /**
     * Records a CompleteFlowScenario for the given page and component.
     */
    fun sendCompleteFlowScenario(pageName: AnalyticsPageName, completeFlowComponent: CompleteFlowComponent) {
        telemeter.record(CompleteFlowScenario(pageName, completeFlowComponent))
    }

    /**
     * The scenario constructor takes componentName before pageName, the reverse of this method's
     * parameter order. errors defaults to an empty list.
     */
    fun sendCustomerFacingServiceErrorScenario(
        pageName: AnalyticsPageName,
        componentName: ComponentName,
        errors: List<ErrorObject> = listOf()
    ) { telemeter.record(CustomerFacingServiceErrorScenario(componentName, pageName, errors)) }

    /**
     * Same argument order and empty-list default as the customer-facing error method, but records
     * a UserConstraintErrorScenario.
     */
    fun sendUserConstraintErrorScenario(
        pageName: AnalyticsPageName,
        componentName: ComponentName,
        errors: List<ErrorObject> = listOf()
    ) { telemeter.record(UserConstraintErrorScenario(componentName, pageName, errors)) }

    /**
     * Records an InitAppScenario for the given page.
     */
    fun sendInitAppScenario(pageName: AnalyticsPageName) {
        telemeter.record(InitAppScenario(pageName))
    }

    /**
     * Always the US dollar. Currency.getSymbol() uses the default display locale, so outside US
     * locales it may return "US$" instead of "$".
     */
    fun getCurrencySymbol(): String = Currency.getInstance(Locale.US).symbol
    /**
     * Currency.toString() returns the ISO 4217 code, here "USD".
     */
    fun getCurrencyAbr(): String = Currency.getInstance(Locale.US).toString()

    /**
     * These are declared as var, so a caller could reassign them. If that happens, the new value
     * no longer follows the private backing streams.
     */
    var currentCashOutPageLiveData: LiveData<CashOutPage> = currentCashOutPage
    var currentCashOutBalanceLiveData: LiveData<Double> = currentCashOutBalance
    var currentCashOutAccountType: LiveData<CashOutAccountType> = cashOutAccountType
    var currentPaypalIdLiveData: LiveData<String?> = currentPaypalId
    var cashOutStatusLiveData: LiveData<CashOutDisplayBalance> = cashOutStatus

    /**
     * The only method that writes currentCashOutBalance. It posts asynchronously like the other
     * setters.
     */
    fun setCashOutBalance(balance: Double) {
        currentCashOutBalance.postValue(balance)
    }
}
