package com.taltelin.mobile.pharmacy.refillslist.ui.pay

import com.taltelin.mobile.components.mvp.AbstractPresenter
import com.taltelin.mobile.checkout.payment.data.PaymentCard

/**
 * Contract for the pay now screen: the view and presenter are broken out into their own interfaces.
 */
interface RefillPayNowContract {

    /**
     * the view supporting the new card management on the payment method screen
     */
    interface View {

        /**
         * shows details of the card currently being used
         *
         * @param isExpired true if the card is expired
         */
        fun showSelectedCard(card: PaymentCard, isExpired: Boolean, isBillingAddressRequired: Boolean)

        /**
         * shows the add credit or debit card prompt
         */
        fun showAddCreditOrDebitCard()

        /**
         * hides details of the card currently being used
         */
        fun hidePaymentDetails()

        /**
         * navigate to the card management screen
         */
        fun navigateToCardManagement()

        /**
         * shows the error dialog
         */
        fun showErrorDialog()

        /**
         * navigates to card selection screen
         */
        fun navigateToCardSelection()

        /**
         * shows the card loading state
         */
        fun showCardLoading()

        /**
         * handles card expiration error resolution
         */
        fun showExpiredCardResolutionDialog(cardId: String, cardNumber: String, cardDescription: String)

        /**
         * handles card with unmapped billing address error resolution
         */
        fun showBillingAddressRequiredResolutionDialog(cardId: String, cardNumber: String, cardDescription: String)

        /**
         * handles card edit resolution action when card expired
         */
        fun navigateToEditCard(cardId: String)

        /**
         * navigate to the review order screen
         */
        fun navigateToReviewOrder()

        /**
         * shows pay button
         */
        fun showPayNowButton(isEnabled: Boolean)
    }

    /**
     * The presenter should extend this [AbstractPresenter] class.
     */
    abstract class Presenter : AbstractPresenter<View>() {

        /**
         * The view reports card state through showSelectedCard's expiry and billing-address flags,
         * and through the resolution dialogs that carry card id, number and description.
         */
        abstract fun onCheckCardValidity()

        abstract fun onCardSelected(paymentCard: PaymentCard)

        abstract fun onContinue()

        abstract fun onSelectNewCard()

        /**
         * The analytics senders are kept separate from navigation so the view decides when each
         * event fires.
         */
        abstract fun sendCompleteAnalyticsEvent()

        abstract fun sendCustomerFacingErrorScenario(userFacingMessage: String)

        abstract fun sendViewPaymentMethodAnalyticsEvent()

        abstract fun sendEditPaymentMethodAnalyticsEvent()

        abstract fun sendAddPaymentMethodAnalyticsEvent()

        /**
         * Card ids are plain Strings throughout, matching navigateToEditCard and the resolution
         * dialogs.
         */
        abstract fun onExpiredCardUpdated(cardId: String)

        abstract fun onResolveProblem()

        /**
         * origin is a free-form String; the contract sets no allowed values.
         */
        abstract fun onDialogSelectNewCard(origin: String)

        abstract fun onDialogSelectEditCard(cardId: String)

        /**
         * Pairs with View.showPayNowButton(isEnabled).
         */
        abstract fun enablePayNowContinueButton(enabled: Boolean)

        abstract fun onAddCard()

        /**
         * Takes the added card's id as a String, like the other card callbacks.
         */
        abstract fun onCardAdded(cardId: String)
    }
}
