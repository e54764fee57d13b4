/*
 * Shows the wallet's cards in a list and hands every user choice to the presenter of the hosting
 * CardOperationsActivity rather than to its own. Its own presenter is attached when the view is
 * created and detached when the view is destroyed. Between those two points, that presenter pushes
 * loading, cards, empty or error states back into the view. Tapping a row reports that card as
 * chosen, and the Add button asks the host to open the card form.
 */
package com.taltelin.mobile.pharmacy.checkout.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

/**
 * Lists the wallet's cards; tapping one pays with it, and Add Card opens the card form.
 */
class SelectACardFragment : AbstractFragment(), SelectACardContract.View {

    @Inject
    lateinit var presenter: SelectACardContract.Presenter

    /**
     * Resolved on every access, so it is null when the fragment is detached or hosted by another
     * activity, and clicks then do nothing.
     */
    private val host: CardOperationsContract.Presenter?
        get() = (activity as? CardOperationsActivity)?.presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.pharmacy_select_a_card_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.pharmacy_select_card_list).layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<Button>(R.id.pharmacy_select_card_add).setOnClickListener { host?.onAddCardRequested() }
        // The view is attached before loadCards so that the presenter's immediate showLoading call
        // reaches this fragment.
        presenter.attachView(this)
        presenter.loadCards()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.pharmacy_select_card_progress).visibility = View.VISIBLE
    }

    override fun showCards(cards: List<PaymentCard>) {
        // A result that arrives after the view is gone is dropped.
        val root = view ?: return
        root.findViewById<ProgressBar>(R.id.pharmacy_select_card_progress).visibility = View.GONE
        root.findViewById<TextView>(R.id.pharmacy_select_card_message).visibility = View.GONE
        // Each result gets a new adapter that replaces the whole list; the click lambda forwards
        // the card to the host presenter, which finishes the screen with it.
        root.findViewById<RecyclerView>(R.id.pharmacy_select_card_list).adapter = CardsAdapter(cards) { host?.onCardSelected(it) }
    }

    override fun showNoCards() {
        showMessage(R.string.pharmacy_select_card_none)
    }

    override fun showError() {
        showMessage(R.string.pharmacy_select_card_error)
    }

    /**
     * Shared by the empty and error states: the progress bar hides and the message shows, but any
     * card list shown earlier stays in its adapter.
     */
    private fun showMessage(messageId: Int) {
        val root = view ?: return
        root.findViewById<ProgressBar>(R.id.pharmacy_select_card_progress).visibility = View.GONE
        root.findViewById<TextView>(R.id.pharmacy_select_card_message).apply {
            visibility = View.VISIBLE
            setText(messageId)
        }
    }

    private class CardsAdapter(
        private val cards: List<PaymentCard>,
        private val onCard: (PaymentCard) -> Unit
    ) : RecyclerView.Adapter<CardsAdapter.CardHolder>() {

        class CardHolder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

        override fun onBindViewHolder(holder: CardHolder, position: Int) {
            val card = cards[position]
            holder.text.text = holder.text.context.getString(
                R.string.pharmacy_select_card_row, card.extendedDetails.name, card.maskedCardNumber
            )
            /**
             * The listener is set again on every bind, so a recycled row reports the card now at
             * its position.
             */
            holder.text.setOnClickListener { onCard(card) }
        }

        override fun getItemCount() = cards.size
    }

    companion object {
        fun newInstance() = SelectACardFragment()
    }
}
