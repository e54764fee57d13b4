/*
 * Fetches the profile's card URLs on the IO dispatcher. It then asks the view to load the add URL,
 * or for an edit, the edit URL with cardId appended. Any non-success result shows an error.
 */
package com.taltelin.mobile.pharmacy.checkout.cards

import android.net.Uri
import com.taltelin.mobile.checkout.payment.PaymentCards
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Opens the wallet's add-card or edit-card page and spots when it is done: the page ends on a URL
 * carrying the card id ("cardId" query parameter).
 */
class AddOrEditCardPresenter @Inject constructor(
    private val paymentCards: PaymentCards,
    private val customerProfileRepository: CustomerProfileRepository
) : AddOrEditCardContract.Presenter() {

    private val scope = CoroutineScope(Dispatchers.Main)

    override fun start(cardId: String?) {
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                // When there is no card id, an empty string is passed.
                paymentCards.getCardsForProfileSync(customerProfileRepository.getProfileId(), cardId.orEmpty())
            }
            if (result is PaymentCards.CardsResponseResult.CardsResponseSuccess) {
                val url = if (cardId == null) {
                    result.response.addUrl
                } else {
                    // For example, card id "42" with edit URL ".../edit" gives
                    // ".../edit?cardId=42".
                    Uri.parse(result.response.editUrl).buildUpon().appendQueryParameter(CARD_ID_PARAMETER, cardId).build().toString()
                }
                view?.loadCardForm(url)
            } else {
                view?.showError()
            }
        }
    }

    /**
     * A URL counts as done only if it contains "/complete" anywhere and has a cardId parameter.
     * For example, ".../complete?cardId=42" returns "42", while ".../edit?cardId=42" returns null.
     */
    override fun onFormNavigated(url: String): String? =
        Uri.parse(url).getQueryParameter(CARD_ID_PARAMETER)?.takeIf { url.contains(DONE_MARKER) }

    companion object {
        const val CARD_ID_PARAMETER = "cardId"
        const val DONE_MARKER = "/complete"
    }
}
