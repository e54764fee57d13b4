/*
 * Starts its presenter with the operation read from the intent and lets the presenter drive the
 * screen. The presenter shows either the card selection or the add/edit form fragment under one
 * tag. It ends the activity through one of the finish methods. Result extras are keyed by
 * RefillPayNowFragment constants. An OK result carries a chosen card, a saved card id with its
 * added flag, or the all-cards-deleted flag; finishCanceled sends CANCELED.
 */
package com.taltelin.mobile.pharmacy.checkout.cards

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.fragments.common.FragmentHelper
import com.taltelin.mobile.pharmacy.BasePharmacyFragmentActivity
import com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPayNowFragment
import javax.inject.Inject

/**
 * Picks, adds or edits the wallet card a refill order is paid with; answers with the keys
 * [RefillPayNowFragment] reads (CARD, CARD_ID, CARD_ADDED, ALL_CARDS_DELETED).
 */
class CardOperationsActivity : BasePharmacyFragmentActivity(), CardOperationsContract.View {

    enum class Operation { SELECT, ADD, EDIT }

    /** What the screen is opened for; [cardId] is the card to edit. */
    data class Args(val operation: Operation, val cardId: String? = null) {

        /**
         * The card id extra is null for select and add, and fromIntent reads it back as null.
         */
        fun intent(context: Context): Intent = Intent(context, CardOperationsActivity::class.java)
            .putExtra(EXTRA_OPERATION, operation.name)
            .putExtra(EXTRA_CARD_ID, cardId)

        companion object {
            private const val EXTRA_OPERATION = "EXTRA_OPERATION"
            private const val EXTRA_CARD_ID = "EXTRA_CARD_ID"

            @JvmStatic
            fun toAddCard() = Args(Operation.ADD)

            @JvmStatic
            fun toSelectCard() = Args(Operation.SELECT)

            @JvmStatic
            fun toEditCard(cardId: String) = Args(Operation.EDIT, cardId)

            // A missing operation falls back to SELECT. An unknown name makes valueOf throw
            // IllegalArgumentException.
            @JvmStatic
            fun fromIntent(intent: Intent) = Args(
                Operation.valueOf(intent.getStringExtra(EXTRA_OPERATION) ?: Operation.SELECT.name),
                intent.getStringExtra(EXTRA_CARD_ID)
            )
        }
    }

    @Inject
    lateinit var presenter: CardOperationsContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceDrawerIconWithBackButton()
        presenter.attachView(this)
        // Only a fresh start runs start. After recreation the presenter is attached again but not
        // restarted.
        if (savedInstanceState == null) {
            presenter.start(Args.fromIntent(intent))
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun getFragmentAnalyticsFeatureName(): String = "rx checkout payment cards"

    override fun showCardSelection() {
        FragmentHelper.replaceFragmentInActivity(this, SelectACardFragment.newInstance(), PRIMARY_TAG)
    }

    override fun showAddOrEditCard(cardId: String?) {
        FragmentHelper.replaceFragmentInActivity(this, AddOrEditCardFragment.newInstance(cardId), PRIMARY_TAG)
    }

    override fun finishWithCard(card: PaymentCard) {
        setResult(Activity.RESULT_OK, Intent().putExtra(RefillPayNowFragment.CARD, card))
        finish()
    }

    override fun finishWithCardId(cardId: String, cardAdded: Boolean) {
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra(RefillPayNowFragment.CARD_ID, cardId).putExtra(RefillPayNowFragment.CARD_ADDED, cardAdded)
        )
        finish()
    }

    override fun finishAllCardsDeleted() {
        setResult(Activity.RESULT_OK, Intent().putExtra(RefillPayNowFragment.ALL_CARDS_DELETED, true))
        finish()
    }

    override fun finishCanceled() {
        // A canceled result sends no data intent back.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        private const val PRIMARY_TAG = "Primary"
    }
}
