/*
 * Pairs the card list screen with its presenter: loadCards drives the view through a loading
 * state, then cards, an empty message or an error.
 */
package com.taltelin.mobile.pharmacy.checkout.cards

import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.components.mvp.AbstractPresenter

/**
 * The wallet's cards to pay a refill order with.
 */
interface SelectACardContract {

    interface View {
        fun showLoading()
        fun showCards(cards: List<PaymentCard>)
        fun showNoCards()
        fun showError()
    }

    abstract class Presenter : AbstractPresenter<View>() {
        abstract fun loadCards()
    }
}
