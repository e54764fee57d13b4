/*
 * Drives the pay-now tab through the shared refill order model: each card check shows a loader,
 * disables Continue, reads the profile's cards off the main thread and then selects one or asks
 * for a card to be added. onCardSelected stores the card and enables Continue only for a card that
 * is neither expired nor missing a billing address; onContinue checks the same conditions again
 * and routes to the matching resolution dialog. Adding or editing a card stores a bare card with
 * its id and reruns the check, so the wallet's full card replaces it.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pay

import com.taltelin.mobile.analytics.events.pharmacy.checkout.PharmacyRxCheckoutAnalytics
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.RxContinueCheckoutStep2Scenario
import com.taltelin.mobile.checkout.payment.PaymentCards
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.refillslist.model.RefillsOrderModel
import com.taltelin.mobile.util.log.Log
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Pay now: finds the card to pay with (the one chosen for the order, else the wallet's default),
 * checks it can be charged (not expired, billing address present) and moves on to the review.
 */
class RefillPayNowPresenter @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val paymentCardsInteractor: PaymentCards,
    private val analyticsManager: AnalyticsManager
) : RefillPayNowContract.Presenter() {

    /**
     * Field-injected, so it may be unset; the check then uses an empty profile id instead of
     * failing.
     */
    @Inject
    lateinit var customerProfileRepository: CustomerProfileRepository

    /**
     * Looked up anew on each access, so every read and write goes to the order model the pharmacy
     * user repo holds at that moment.
     */
    private val model: RefillsOrderModel
        get() = PharmacyUserUtil.getPharmacyUserRepo(taltelinContext).refillsOrderModel

    /**
     * Main dispatcher, so the view calls after the IO switch run on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /** The pay-now tab shows the order's card as soon as its view is attached. */
    override fun onViewAttached() = onCheckCardValidity()

    override fun onCheckCardValidity() {
        view?.showCardLoading()
        // Continue stays disabled until a card passes onCardSelected's checks.
        enablePayNowContinueButton(false)
        scope.launch {
            val profileId = if (::customerProfileRepository.isInitialized) customerProfileRepository.getProfileId() else ""
            val selectedId = model.selectedCard?.id.orEmpty()
            // The blocking call runs on the IO dispatcher; the rest of the coroutine resumes on
            // Main.
            val result = withContext(Dispatchers.IO) { paymentCardsInteractor.getCardsForProfileSync(profileId, selectedId) }
            when (result) {
                is PaymentCards.CardsResponseResult.CardsResponseSuccess -> {
                    val cards = result.response.cards
                    // Preference order: the order's chosen card, else the wallet default, else the
                    // first card. E.g. with cards A (default) and B and selectedId B, B is used;
                    // with a selectedId matching neither, A is used.
                    val card = cards.firstOrNull { it.id == selectedId } ?: cards.firstOrNull { it.isDefault } ?: cards.firstOrNull()
                    if (card == null) {
                        // Cleared so onContinue, which reads the model, sends the user to add a
                        // card rather than reusing an earlier card.
                        model.selectedCard = null
                        view?.hidePaymentDetails()
                        view?.showAddCreditOrDebitCard()
                    } else {
                        onCardSelected(card)
                    }
                }
                is PaymentCards.CardsResponseResult.CardsResponseError -> {
                    // On error the model's card is left as it was and Continue stays disabled.
                    Log.v(TAG, "cards could not be read: ${result.exception.message}")
                    view?.showErrorDialog()
                }
            }
        }
    }

    override fun onCardSelected(paymentCard: PaymentCard) {
        model.selectedCard = paymentCard
        // A missing billing address blocks payment just as expiry does.
        val billingAddressRequired = paymentCard.billingAddress == null
        view?.showSelectedCard(paymentCard, paymentCard.isExpired, billingAddressRequired)
        // E.g. an unexpired card without a billing address is shown with the address warning and
        // leaves Continue disabled.
        enablePayNowContinueButton(!paymentCard.isExpired && !billingAddressRequired)
    }

    /**
     * Checks the model's card again; with this order of cases a card that is both expired and
     * without a billing address gets the expiry dialog.
     */
    override fun onContinue() {
        val card = model.selectedCard
        when {
            card == null -> view?.showAddCreditOrDebitCard()
            card.isExpired -> view?.showExpiredCardResolutionDialog(card.id, card.maskedCardNumber, card.extendedDetails.name)
            card.billingAddress == null ->
                view?.showBillingAddressRequiredResolutionDialog(card.id, card.maskedCardNumber, card.extendedDetails.name)
            else -> {
                // Marks the order as paid now before moving to the review.
                model.isPayAtStore = false
                view?.navigateToReviewOrder()
            }
        }
    }

    override fun onSelectNewCard() {
        view?.navigateToCardSelection()
    }

    /**
     * The payment-timing option comes from an analytics wrapper built over the current model, so
     * it reflects the model's state at call time.
     */
    override fun sendCompleteAnalyticsEvent() {
        analyticsManager.sendScenarioAnalytics(
            RxContinueCheckoutStep2Scenario(
                AnalyticsPageName.Rx.CheckoutStep2,
                PharmacyRxCheckoutAnalytics(model).scenarioPaymentTimingOption
            )
        )
    }

    /**
     * Logged at verbose level only; the three payment-method events below are handled the same
     * way.
     */
    override fun sendCustomerFacingErrorScenario(userFacingMessage: String) {
        Log.v(TAG, "customer facing error: $userFacingMessage")
    }

    override fun sendViewPaymentMethodAnalyticsEvent() {
        Log.v(TAG, "view payment methods")
    }

    override fun sendEditPaymentMethodAnalyticsEvent() {
        Log.v(TAG, "edit payment method")
    }

    override fun sendAddPaymentMethodAnalyticsEvent() {
        Log.v(TAG, "add payment method")
    }

    /**
     * An updated expired card is handled like a newly added one, so it is read from the wallet
     * again and rechecked.
     */
    override fun onExpiredCardUpdated(cardId: String) {
        onCardAdded(cardId)
    }

    /**
     * With no card there is nothing to edit, so the user goes to card management instead.
     */
    override fun onResolveProblem() {
        val card = model.selectedCard
        if (card == null) {
            view?.navigateToCardManagement()
        } else {
            view?.navigateToEditCard(card.id)
        }
    }

    override fun onDialogSelectNewCard(origin: String) {
        Log.v(TAG, "select a new card after $origin")
        view?.navigateToCardSelection()
    }

    override fun onDialogSelectEditCard(cardId: String) {
        view?.navigateToEditCard(cardId)
    }

    override fun enablePayNowContinueButton(enabled: Boolean) {
        view?.showPayNowButton(enabled)
    }

    override fun onAddCard() {
        view?.navigateToCardManagement()
    }

    /** A card was added or edited: it becomes the order's card once the wallet lists it. */
    override fun onCardAdded(cardId: String) {
        // Keeps the current card object when its id matches, else stores a bare card with only the
        // id so the next check picks it by id. E.g. adding C while B is selected stores bare C;
        // the check then replaces it with the wallet's C, or falls back to the default if C is not
        // listed.
        model.selectedCard = model.selectedCard?.takeIf { it.id == cardId } ?: PaymentCard(id = cardId)
        onCheckCardValidity()
    }

    companion object {
        private const val TAG = "RefillPayNowPresenter"
    }
}
