/*
 * Loads the signed-in customer's wallet cards and turns the result into one view state. The
 * blocking card call runs on the IO dispatcher inside a main-thread coroutine, so the view is
 * updated on the main thread.
 */
package com.taltelin.mobile.pharmacy.checkout.cards

import com.taltelin.mobile.checkout.payment.PaymentCards
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the wallet's cards for the signed-in customer.
 */
class SelectACardPresenter @Inject constructor(
    private val paymentCards: PaymentCards,
    private val customerProfileRepository: CustomerProfileRepository
) : SelectACardContract.Presenter() {

    private val scope = CoroutineScope(Dispatchers.Main)

    override fun loadCards() {
        view?.showLoading()
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                paymentCards.getCardsForProfileSync(customerProfileRepository.getProfileId(), "")
            }
            // A successful but empty list is shown as the no-cards message rather than an empty
            // list, and any error response shows the error state.
            when (result) {
                is PaymentCards.CardsResponseResult.CardsResponseSuccess ->
                    if (result.response.cards.isEmpty()) view?.showNoCards() else view?.showCards(result.response.cards)
                is PaymentCards.CardsResponseResult.CardsResponseError -> view?.showError()
            }
        }
    }
}
