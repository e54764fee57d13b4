package com.taltelin.mobile.pharmacy.checkout.cards

import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.components.mvp.AbstractPresenter

/**
 * Card operations for the refill payment: pick a wallet card, add one, or edit one. The screen
 * answers the payment step with the outcome.
 */
interface CardOperationsContract {

    interface View {
        fun showCardSelection()
        fun showAddOrEditCard(cardId: String?)
        fun finishWithCard(card: PaymentCard)
        fun finishWithCardId(cardId: String, cardAdded: Boolean)
        fun finishAllCardsDeleted()
        fun finishCanceled()
    }

    abstract class Presenter : AbstractPresenter<View>() {
        abstract fun start(args: CardOperationsActivity.Args)
        abstract fun onCardSelected(card: PaymentCard)
        abstract fun onAddCardRequested()
        abstract fun onCardSaved(cardId: String)
        abstract fun onAllCardsDeleted()
        abstract fun onCanceled()
    }
}
