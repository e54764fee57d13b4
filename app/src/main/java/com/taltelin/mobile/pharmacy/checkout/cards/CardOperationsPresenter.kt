package com.taltelin.mobile.pharmacy.checkout.cards

import com.taltelin.mobile.checkout.payment.data.PaymentCard
import javax.inject.Inject

/**
 * Routes between picking a card and adding or editing one, and tells the screen how to finish.
 */
class CardOperationsPresenter @Inject constructor() : CardOperationsContract.Presenter() {

    private var args: CardOperationsActivity.Args? = null

    /** A card added from the card list is reported as added, not as picked. */
    private var addedFromSelection = false

    override fun start(args: CardOperationsActivity.Args) {
        this.args = args
        when (args.operation) {
            CardOperationsActivity.Operation.SELECT -> view?.showCardSelection()
            CardOperationsActivity.Operation.ADD -> view?.showAddOrEditCard(null)
            CardOperationsActivity.Operation.EDIT -> view?.showAddOrEditCard(args.cardId)
        }
    }

    override fun onCardSelected(card: PaymentCard) {
        view?.finishWithCard(card)
    }

    override fun onAddCardRequested() {
        addedFromSelection = true
        view?.showAddOrEditCard(null)
    }

    override fun onCardSaved(cardId: String) {
        val added = args?.operation != CardOperationsActivity.Operation.EDIT || addedFromSelection
        view?.finishWithCardId(cardId, added)
    }

    override fun onAllCardsDeleted() {
        view?.finishAllCardsDeleted()
    }

    override fun onCanceled() {
        view?.finishCanceled()
    }
}
