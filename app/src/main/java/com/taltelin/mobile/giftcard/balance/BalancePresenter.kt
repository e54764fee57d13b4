/*
 * Drives the gift card balance screen. initialize stores the card number, PIN and whether the card
 * came from capture, then requests the balance at once. Loading, Content and Error results from
 * that request each update the view, and Content and Error also record analytics tagged scan or
 * manual. The navigation handlers log through GiftCardAnalyticsWrapper before moving the view on.
 * The form handler passes the stored values, so before initialize runs it would pass empty
 * strings.
 */
package com.taltelin.mobile.giftcard.balance

import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.Loading
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CheckBalanceScenario
import javax.inject.Inject

class BalancePresenter @Inject constructor(
    private val giftCards: GiftCards,
    private val giftCardAnalyticsWrapper: GiftCardAnalyticsWrapper,
    private val analyticsManager: AnalyticsManager
) : BalanceContract.Presenter() {
    /**
     * Chooses the Scan or Manual analytics value on success and the "scan - " or "manual - " error
     * prefix on failure.
     */
    private var fromCapture: Boolean = false
    private var cardNumber: String = ""
    private var pin: String = ""

    /**
     * The fields are assigned before getBalance because the balance callback reads them when it
     * runs.
     */
    override fun initialize(cardNumber: String, pin: String, fromCapture: Boolean) {
        this.cardNumber = cardNumber
        this.pin = pin
        this.fromCapture = fromCapture
        this.getBalance()
    }

    override fun onCheckAnotherCard() {
        giftCardAnalyticsWrapper.sendGiftCardNavigation(
            usageContext = "check another card",
            asAction = false
        )
        // This goes to the same capture screen as onScanCard, but it is logged without myAction.
        viewOrThrow.navigateToCapture()
    }

    override fun onScanCard() {
        giftCardAnalyticsWrapper.sendGiftCardNavigation(
            usageContext = "scan card",
            asAction = true
        )
        viewOrThrow.navigateToCapture()
    }

    override fun onEnterCardInfo() {
        giftCardAnalyticsWrapper.sendGiftCardNavigation(
            usageContext = "enter card info",
            asAction = true
        )
        // The stored number is reformatted here, so a 19-character number reaches the form already
        // hyphenated.
        viewOrThrow.navigateToGiftCardForm(formatGiftCardNumber(cardNumber), pin)
    }

    /**
     * The number is sliced into groups of 10, 3, 3 and 3 characters, so "1234567890123456789"
     * becomes "1234567890-123-456-789". Any other length is returned as it is.
     */
    override fun formatGiftCardNumber(cardNumber: String): String =
        if (cardNumber.length == 19) {
            val firstLabel = cardNumber.substring(0, 10)
            val secondLabel = cardNumber.substring(10, 13)
            val thirdLabel = cardNumber.substring(13, 16)
            val fourthLabel = cardNumber.substring(16)
            "$firstLabel-$secondLabel-$thirdLabel-$fourthLabel"
        } else {
            cardNumber
        }

    private fun getBalance() {
        // Each state is routed to its own view call. The view? safe calls skip the update when no
        // view is attached.
        giftCards.getGiftCardBalance(BalanceRequest(cardNumber, pin)) { lce ->
            when (lce) {
                is Loading -> {
                    view?.showBalanceLoading()
                    return@getGiftCardBalance
                }

                is Content -> {
                    // The success scenario is recorded before the balance is shown.
                    analyticsManager.sendScenarioAnalytics(
                        CheckBalanceScenario(
                            AnalyticsPageName.Menubar.GiftCardBalance,
                            if (fromCapture) {
                                AnalyticsObject.CheckBalanceToolValue.Scan
                            } else {
                                AnalyticsObject.CheckBalanceToolValue.Manual
                            }
                        )
                    )

                    val balanceResponse = lce.data
                    view?.showBalance(balanceResponse)
                    return@getGiftCardBalance
                }

                is Error -> {
                    // fromCapture is passed as usingOcrCapture, so the error description carries
                    // the same scan or manual split as the success scenario.
                    giftCardAnalyticsWrapper.sendCheckBalanceError(fromCapture, lce.applicationException)
                    view?.showError()
                }
            }
        }
    }
}
