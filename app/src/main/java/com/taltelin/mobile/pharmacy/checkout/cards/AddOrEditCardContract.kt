package com.taltelin.mobile.pharmacy.checkout.cards

import com.taltelin.mobile.components.mvp.AbstractPresenter

/**
 * The wallet's card form (a web page): add a card, or edit [cardId].
 */
interface AddOrEditCardContract {

    interface View {
        fun loadCardForm(url: String)
        fun showError()
    }

    abstract class Presenter : AbstractPresenter<View>() {
        abstract fun start(cardId: String?)

        /** The form went to [url]; returns the saved card's id once the form is done. */
        abstract fun onFormNavigated(url: String): String?
    }
}
