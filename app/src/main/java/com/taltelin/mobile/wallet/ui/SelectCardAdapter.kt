/*
 * Shows a wallet list made of a card header, sorted payment cards, an other-payments header and
 * non-card payment methods, each drawn by its own view holder. Assigning cards sorts them, ends
 * loading mode and rebuilds the flat items list that every adapter callback indexes into;
 * getItemViewType returns a layout id that onCreateViewHolder switches on to pick the holder. Each
 * CardViewHolder exposes isSwipeEnabled and pendingDeletion to SelectCardSwipeCallBack, which
 * reads them during swipes. All user actions (select, edit, delete, add, undo, other payment
 * choice) go out through the single CardActionListener given to the constructor and passed to the
 * holders.
 */
package com.taltelin.mobile.wallet.ui

import android.content.Context

import androidx.annotation.StringRes

import com.taltelin.mobile.R
import com.taltelin.mobile.util.app.FormatUtil
import com.taltelin.mobile.wallet.util.PaymentMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.taltelin.design.components.KdsMessage
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.checkout.payment.PaymentCards
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.ui.extensions.setContentDescription
import com.taltelin.mobile.ui.util.AccessibilityUtil

/**
 * Attempts to determine a content description for a given select/deselect
 * event.
 *
 * @param actionResId a string resource for the action text
 * @return a String with the action text followed by the card name and number
 */
internal fun getCardAccessibilityStr(context: Context,
    @StringRes actionResId: Int,
    selectablePaymentCard: SelectablePaymentCard
): String =
    "${context.getString(actionResId)} ${context.getString(
        R.string.select_payment_card_accessibility,
        selectablePaymentCard.getCardName(context),
        FormatUtil.formatNumber(selectablePaymentCard.card.maskedCardNumber)
    )}"

/**
 * Similar to [getCardAccessibilityStr] but for non card payment types
 */
internal fun getOtherPaymentAccessibilityStr(context: Context,
    @StringRes actionResId: Int,
    paymentMethod: PaymentMethod
): String = "${context.getString(actionResId)} ${context.getString(paymentMethod.accessibilityText)}"

/**
 * Adapter used for displaying existing payment cards.
 */
class SelectCardAdapter(
    val listener: CardActionListener,
    private val areCardsSelectable: Boolean,
    val modalityType: ModalityType
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Stable ids come from getItemId, so RecyclerView can match rows across notifyDataSetChanged
     * and run the item animator instead of rebinding blindly.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * List of cards shown on this list.
     */
    var cards: List<SelectablePaymentCard> = emptyList()

        /**
         * Property for updating the list of cards displayed in the list. It automatically
         * sorts the cards before setting the data in the adapter.
         *
         * New entries appear at the [items] list, after this happen the list adapter is notified
         * to update the UI.
         */
        set(value) {
            // The sort is stable: selected cards move to the front and all others keep their given
            // order, e.g. [A, B(selected), C] becomes [B, A, C].
            field = value
                .sortedWith(
                    Comparator { card1, card2 ->
                            val card1IsSelected = card1.isSelected
                            // The comparator returns 0 when both cards share the same selection
                            // state, so equal cards are never reordered.
                            val card2IsSelected = card2.isSelected

                            when {
                                card1.isSelected && !card2IsSelected -> -1
                                !card1IsSelected && card2IsSelected -> 1
                                else -> 0
                            }
                        }
                )
            // Loading mode is cleared here, so getItemCount stays 0 until the first assignment of
            // cards, even an empty one.
            inLoadingMode = false
            // The items are rebuilt from the sorted cards and whatever otherPaymentMethodsList
            // currently holds; assigning otherPaymentMethodsList by itself rebuilds nothing, so it
            // shows up only at the next cards assignment.
            updateItems()
        }

    /**
     * List of other payment options not related to credit/debit cards.
     */
    var otherPaymentMethodsList: List<PaymentMethod> = emptyList()

    /**
     * Flat mix of Placeholder, SelectablePaymentCard and PaymentMethod objects; every position
     * passed to the adapter callbacks indexes into this list.
     */
    private var items: List<Any> = emptyList()

    /**
     * Rebuilds the displayed items: the card header followed by the cards, then the other
     * payments header followed by the other payment methods.
     */
    private fun updateItems() {
        // The list is built from scratch each time, so a section whose source list is empty has no
        // header either.
        items = emptyList()
        if (cards.isNotEmpty()) {
            // Example: two cards and one other method give [cardHeader, card1, card2, otherHeader,
            // method], five positions.
            items = items + Placeholder.cardHeader + cards
        }
        if (otherPaymentMethodsList.isNotEmpty()) {
            items = items + Placeholder.otherHeader + otherPaymentMethodsList
        }
        if (items.isNotEmpty()) {
            // Notification happens only when the rebuilt list has entries.
            notifyDataSetChanged()
        }
    }

    /**
     * True until cards are set, so nothing is shown before the data is loaded.
     */
    var inLoadingMode = true

    fun getCardByPosition(position: Int): SelectablePaymentCard? {
        // Returns null for header rows, payment-method rows and positions outside the list, so
        // callers get a card only for a card row.
        return items.getOrNull(position) as? SelectablePaymentCard
    }

    /**
     * Single fixed id returned for every PaymentMethod row; it is negative, unlike the header ids
     * 1 and 3.
     */
    private val paymentMethodId = -2L

    override fun getItemId(position: Int): Long {
        // Indexes items directly, so a position beyond the list throws rather than returning a
        // default id.
        val item = items[position]
        return when (item) {
            is PaymentMethod -> paymentMethodId
            is SelectablePaymentCard -> {
                // Card ids are mapped through hashCode, so the row id follows the card's own id
                // and not its position after sorting.
                item.card.id.hashCode().toLong()
            }
            is Placeholder -> item.id
            else -> throw IllegalArgumentException("Unrecognized item type")
        }
    }

    /**
     * While loading, the list reports no rows, so no bind happens even if items already holds
     * entries.
     */
    override fun getItemCount(): Int = if (inLoadingMode) 0 else items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder type decides the cast, which relies on getItemViewType and onCreateViewHolder
        // having paired that position's item with the matching holder.
        when (holder) {
            is HeaderViewHolder -> holder.bindHeader()
            is OtherPaymentViewHolder -> holder.bindPaymentMethod(items[position] as PaymentMethod)
            is CardViewHolder -> holder.bindCard(items[position] as SelectablePaymentCard, position)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The fall-down layout animation is attached to the RecyclerView that receives this
        // adapter, not to single items.
        val animation: LayoutAnimationController =
            AnimationUtils.loadLayoutAnimation(
                recyclerView.context,
                R.anim.layout_animation_fall_down
            )
        recyclerView.layoutAnimation = animation

        // A custom item animator replays the whole layout animation each time an item appears, so
        // newly added rows fall in together with the rest.
        recyclerView.itemAnimator = object : DefaultItemAnimator() {
            override fun animateAppearance(
                viewHolder: ViewHolder,
                preLayoutInfo: ItemHolderInfo?,
                postLayoutInfo: ItemHolderInfo
            ): Boolean {
                // Scheduling happens before the default appearance animation runs, and the default
                // result is still returned so RecyclerView's animation bookkeeping stays intact.
                recyclerView.scheduleLayoutAnimation()
                return super.animateAppearance(viewHolder, preLayoutInfo, postLayoutInfo)
            }
        }
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
     * directly from the value it receives.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is PaymentMethod -> R.layout.card_adapter_other_payment_item
            is SelectablePaymentCard -> R.layout.card_adapter_card_item_new
            is Placeholder -> {
                // Placeholders are told apart by data class equality (id and type), not by
                // identity.
                return when (item) {
                    // The header row maps to the card header layout, whose holder binds the
                    // add-card action.
                    Placeholder.cardHeader -> R.layout.card_adapter_card_header
                    else -> throw IllegalArgumentException("Unrecognized item type")
                }
            }
            else -> throw IllegalArgumentException("Unrecognized item type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent's context is used so inflated rows pick up the RecyclerView's theme.
        val inflater = LayoutInflater.from(parent.context)

        // Each branch inflates with attachToRoot false, because RecyclerView attaches the row view
        // itself.
        return when (viewType) {
            R.layout.card_adapter_other_payment_item -> {
                val itemView = inflater.inflate(
                    R.layout.card_adapter_other_payment_item,
                    parent,
                    false
                )
                // Other payment rows get only the listener, since they carry no selection or swipe
                // state.
                OtherPaymentViewHolder(itemView, listener)
            }
            R.layout.card_adapter_card_header -> {
                val itemView = inflater.inflate(
                    R.layout.card_adapter_card_header,
                    parent,
                    false
                )
                // Header holders need the listener for the add-card tap.
                HeaderViewHolder(itemView, listener)
            }
            R.layout.card_adapter_card_item_new -> {
                val itemView = inflater.inflate(
                    R.layout.card_adapter_card_item_new,
                    parent,
                    false
                )
                // Card holders get the selectability flag and modality, which decide at bind time
                // whether selection, the overflow menu and the disabled look apply.
                CardViewHolder(itemView, listener, areCardsSelectable, modalityType)
            }
            else -> throw IllegalArgumentException("Unrecognized view type")
        }
    }

    /**
     * Callback for every action raised by rows in this list; card actions pass the PaymentCard,
     * while undo passes the adapter position of the row.
     */
    interface CardActionListener {
        fun onCardSelected(card: PaymentCard)
        fun onDeleteCard(card: PaymentCard)
        fun onEditCard(card: PaymentCard)
        /**
         * Raised from the header row's add-card container.
         */
        fun onAddNewCard()
        fun onPaymentMethodSelected(paymentMethod: PaymentMethod)
        /**
         * Position is the row's adapter position at the moment the undo view was bound or swiped.
         */
        fun onUndoDelete(position: Int)
    }

    /**
     * Binds only a click handler, because the header shows no card data.
     */
    private class HeaderViewHolder(
        itemView: View,
        val listener: CardActionListener
    ) : ViewHolder(itemView) {
        /**
         * The listener is set on each bind, so a recycled header always calls the current
         * listener.
         */
        fun bindHeader() {
            itemView.findViewById<LinearLayout>(R.id.card_header_add_card_container)
                .setOnClickListener {
                    // Forwarded as a plain event with no data; the listener decides how a new card
                    // is added.
                    listener.onAddNewCard()
                }
        }
    }

    /**
     * Row for one payment card, which is also the only holder type SelectCardSwipeCallBack reacts
     * to.
     */
    class CardViewHolder(
        itemView: View,
        val listener: CardActionListener,
        val areCardsSelectable: Boolean,
        val modalityType: ModalityType
    ) : ViewHolder(itemView) {
        /**
         * Set on each bind to whether the card is not ACH; the swipe callback ignores swipes while
         * false.
         */
        var isSwipeEnabled = false
        /**
         * Mirrors the bound card's isPendingDeletion so the swipe callback can tell an undo row
         * from a live card.
         */
        var pendingDeletion = false
        private val alphaFull = 255
        /**
         * 102 of a full 255 is the 40 percent alpha used for disabled ACH logos.
         */
        private val alpha40Percent = 102
        /**
         * Background layer behind the card content, revealed only while a swipe moves the content
         * aside.
         */
        private val deleteView: LinearLayout = itemView.findViewById(R.id.card_background_view)
        private val icon: ImageView = itemView.findViewById(R.id.card_background_image)
        /**
         * Replaces the card content while the card is pending deletion.
         */
        private val undoView: ConstraintLayout = itemView.findViewById(R.id.card_undo_view)
        /**
         * Holds the visible card data; the swipe callback translates this view, not the whole row.
         */
        private val cardContainerView: ConstraintLayout = itemView.findViewById(R.id.card_data_container)

        /**
         * Shown for a swipe toward the start: a negative-colored background with the trash icon at
         * the end side.
         */
        fun showDeleteState() {
            val context = itemView.context
            deleteView.setBackgroundColor(context.resolveColorAttribute(R.attr.surfaceNegative))
            deleteView.gravity = Gravity.END
            icon.setImageResource(R.drawable.kds_icons_trash)
            // The undo view is hidden so the delete background is not covered during the swipe.
            undoView.visibility = View.GONE
            deleteView.visibility = View.VISIBLE
        }

        /**
         * Shown for a swipe toward the end: a neutral background with the edit icon at the start
         * side.
         */
        fun showEditState() {
            val context = itemView.context
            deleteView.setBackgroundColor(context.resolveColorAttribute(R.attr.surfaceNeutral))
            deleteView.gravity = Gravity.START
            icon.setImageResource(R.drawable.kds_icons_edit)
            undoView.visibility = View.GONE
            deleteView.visibility = View.VISIBLE
        }

        /**
         * Lets the swipe callback trigger undo for this row through the same listener the undo
         * view uses.
         */
        fun undoClicked(position: Int) {
            listener.onUndoDelete(position)
        }

        /**
         * Every view state is set explicitly here, because a recycled holder may still carry swipe
         * offsets, disabled states or another card's visibility flags.
         */
        fun bindCard(selectableCard: SelectablePaymentCard, position: Int) {
            // Any background left visible from an earlier swipe is hidden before the row is shown.
            deleteView.visibility = View.GONE
            if (selectableCard.isPendingDeletion) {
                // A pending-deletion row hides the card data and shows only the undo view.
                cardContainerView.visibility = View.GONE

                undoView.setOnClickListener {
                    // Captures the position passed to this bind, which is what onUndoDelete
                    // receives.
                    listener.onUndoDelete(position)
                }
                undoView.visibility = View.VISIBLE
            } else {
                undoView.visibility = View.GONE
                cardContainerView.visibility = View.VISIBLE
                // Puts the content back in place, since a completed swipe may leave it translated
                // off screen.
                cardContainerView.translationX = 0f
            }

            // ACH card should not support swipe operation
            val disableACH = selectableCard.isACH
            // Swipe is turned off for every ACH card whatever the modality, while the disabled
            // look below also needs SHIP.
            isSwipeEnabled = !disableACH
            // Copied at bind time, so the swipe callback sees the value from the last bind.
            pendingDeletion = selectableCard.isPendingDeletion

            itemView.findViewById<ImageView>(R.id.payment_card_logo).setImageResource(
                PaymentCards.imageResourceFor(
                    selectableCard.card.extendedDetails.type
                )
            )
            itemView.findViewById<TextView>(R.id.payment_card_name).text =
                selectableCard.getCardName(itemView.context)
            // Masked number is placed into a formatted resource string rather than shown raw.
            itemView.findViewById<TextView>(R.id.payment_card_last_four).text = itemView
                .findViewById<TextView>(R.id.payment_card_last_four)
                .context.getString(
                    R.string.payment_card_masked_account_number,
                    selectableCard.card.maskedCardNumber
                )
            // Only ACH cards in SHIP modality get the disabled look, the unavailable message and
            // the missing actions.
            val disableUI = modalityType == ModalityType.SHIP && selectableCard.isACH
            // The KdsMessage appears only in the disabled case and is hidden again on rebinding an
            // enabled card.
            itemView.findViewById<KdsMessage>(R.id.kds_ach_unavailable_message).visibility =
                if (disableUI) View.VISIBLE else View.GONE
            // Each field's enabled flag follows disableUI so the row's disabled styling is applied
            // to every part.
            itemView.findViewById<ImageView>(R.id.payment_card_logo).isEnabled = !disableUI
            itemView.findViewById<TextView>(R.id.payment_card_name).isEnabled = !disableUI
            itemView.findViewById<TextView>(R.id.payment_card_last_four).isEnabled = !disableUI
            itemView.findViewById<TextView>(R.id.expiration_date).isEnabled = !disableUI
            itemView.findViewById<TextView>(R.id.expired).isEnabled = !disableUI
            itemView.findViewById<TextView>(R.id.payment_card_no_billing_address).isEnabled =
                !disableUI
            itemView.findViewById<ImageView>(R.id.payment_card_preferred).isEnabled = !disableUI

            // Image alpha is set in both branches so a recycled row never keeps 40 percent alpha
            // for an enabled card.
            if (disableUI) {
                itemView.findViewById<ImageView>(R.id.payment_card_logo).imageAlpha = alpha40Percent
                itemView.findViewById<ImageView>(R.id.payment_card_preferred).imageAlpha =
                    alpha40Percent
            } else {
                itemView.findViewById<ImageView>(R.id.payment_card_logo).imageAlpha = alphaFull
                itemView.findViewById<ImageView>(R.id.payment_card_preferred).imageAlpha = alphaFull
            }
            // The radio button exists only when the list allows selection.
            itemView.findViewById<RadioButton>(R.id.payment_radio_button).visibility =
                if (areCardsSelectable) View.VISIBLE else View.GONE

            // The button is checked from isSelected and disabled only when it is visible.
            if (itemView.findViewById<RadioButton>(R.id.payment_radio_button).visibility == View.VISIBLE) {
                itemView.findViewById<RadioButton>(R.id.payment_radio_button).isChecked =
                    selectableCard.isSelected
                if (disableUI) {
                    itemView.findViewById<RadioButton>(R.id.payment_radio_button).disable()
                }
            }

            // disableUI is passed as the disableACH parameter, so it is the SHIP and ACH
            // combination, not ACH alone, that removes actions.
            bindActions(selectableCard, disableUI)
            bindCardAccessibility(itemView, selectableCard, disableUI)

            // The preferred marker follows the card's default flag.
            itemView.findViewById<ImageView>(R.id.payment_card_preferred).visibility =
                if (selectableCard.card.isDefault) View.VISIBLE else View.GONE
            // Missing billing address wins over the expiry state: it shows the missing-address
            // text and hides the info container, and only cards with an address reach the expired
            // check.
            if (!selectableCard.hasBillingAddress()) {
                itemView.findViewById<TextView>(R.id.payment_card_no_billing_address).visibility =
                    View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.payment_card_info_container).visibility =
                    View.GONE
            } else if (selectableCard.isExpired) {
                itemView.findViewById<TextView>(R.id.expired).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.expiration_date).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.expiration_date).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.expired).visibility = View.GONE
                // Expiration text is built from the card's month and year through the
                // payment_card_exp resource.
                itemView.findViewById<TextView>(R.id.expiration_date).text =
                    expirationString(itemView.context, R.string.payment_card_exp, selectableCard.card)
            }
        }

        /**
         * Sets the row tap, radio tap and overflow menu; the overflow is shown for every card that
         * is not disabled, selectable list or not.
         */
        private fun bindActions(
            selectableCard: SelectablePaymentCard,
            disableACH: Boolean
        ) {
            // These actions should only happen if cards can be selected but also should be disabled if it is ACH
            if (areCardsSelectable && !disableACH) {
                // One listener serves both the row and the radio button, so both give the same
                // announcement and callback.
                val onCardClicked = View.OnClickListener { view ->
                    AccessibilityUtil.announcementNow(
                        view.context,
                        view,
                        getCardAccessibilityStr(
                            view.context,
                            R.string.select_payment_card_selected,
                            selectableCard
                        )
                    )
                    // A tap on the row checks the radio button by hand; a tap on the radio button
                    // itself is skipped here because it already checks itself.
                    if (view !is RadioButton &&
                        view.findViewById<RadioButton>(R.id.payment_radio_button).visibility == View.VISIBLE
                    ) {
                        view.findViewById<RadioButton>(R.id.payment_radio_button).isChecked = true
                    }
                    // The listener is called after the announcement and radio update, with the
                    // underlying PaymentCard.
                    listener.onCardSelected(selectableCard.card)
                }
                itemView.setOnClickListener(onCardClicked)
                // The radio button gets the same listener only when visible.
                if (itemView.findViewById<RadioButton>(R.id.payment_radio_button).visibility == View.VISIBLE) {
                    itemView.findViewById<RadioButton>(R.id.payment_radio_button).setOnClickListener(onCardClicked)
                }
            }

            // The overflow button is hidden only for disabled cards.
            itemView.findViewById<ImageView>(R.id.payment_card_more).visibility =
                if (!disableACH) View.VISIBLE else View.GONE
            if (itemView.findViewById<ImageView>(R.id.payment_card_more).visibility == View.VISIBLE) {
                itemView.findViewById<ImageView>(R.id.payment_card_more).setOnClickListener { anchor ->
                    val context = anchor.context
                    // The popup is built fresh on each tap and anchored to the tapped overflow
                    // button.
                    PopupMenu(
                        context,
                        anchor,
                        0,
                        0,
                        R.style.Widget_Kds_Overflow
                    ).apply {
                        inflate(R.menu.wallet_card_item_menu)
                        val editItem = menu.findItem(R.id.action_edit_card)
                        val deleteItem = menu.findItem(R.id.action_delete_card)

                        // Edit and delete items get descriptions that name the card and its
                        // formatted number for screen readers.
                        MenuItemCompat.setContentDescription(
                            editItem,
                            getCardAccessibilityStr(
                                anchor.context,
                                R.string.wallet_edit_menu_item,
                                selectableCard
                            )
                        )
                        MenuItemCompat.setContentDescription(
                            deleteItem,
                            getCardAccessibilityStr(
                                anchor.context,
                                R.string.wallet_delete_menu_item,
                                selectableCard
                            )
                        )

                        // ACH cards keep the edit action but never offer delete from this menu.
                        if (selectableCard.isACH) {
                            deleteItem.setVisible(false)
                        }

                        // The handler returns true for every item, so any menu click is treated as
                        // handled.
                        setOnMenuItemClickListener { menuItem ->
                            when (menuItem.itemId) {
                                R.id.action_edit_card -> listener.onEditCard(selectableCard.card)
                                R.id.action_delete_card -> listener.onDeleteCard(selectableCard.card)
                                else -> {
                                }
                            }
                            true
                        }
                        show()
                    }
                }
            }
        }

        /**
         * The description is placed on the card name view rather than the whole row.
         */
        private fun bindCardAccessibility(
            itemView: View,
            selectableCard: SelectablePaymentCard,
            disableACH: Boolean
        ) {
            // The base text follows the same order as the visible state: missing address first,
            // then expired, then normal.
            var accessibilityText: String = when {
                !selectableCard.hasBillingAddress() -> {
                    itemView.context.getString(
                        R.string.wallet_card_information_missing_address_accessibility,
                        selectableCard.getCardName(itemView.context),
                        FormatUtil.formatNumber(selectableCard.card.maskedCardNumber)
                    )
                }
                selectableCard.isExpired -> {
                    nameAndExpirationString(
                        itemView,
                        R.string.wallet_card_information_expired_accessibility,
                        selectableCard
                    )
                }
                else -> {
                    nameAndExpirationString(
                        itemView, R.string.wallet_card_information_accessibility,
                        selectableCard
                    )
                }
            }

            // Actionable rows get a leading select prompt, e.g. a selectable preferred card reads
            // as select text, card info, comma, preferred text.
            if (areCardsSelectable && !disableACH) {
                accessibilityText =
                    itemView.context.getString(R.string.wallet_card_information_select_accessibility) + " " + accessibilityText
            }
            // The preferred note goes last, after any select prefix.
            if (selectableCard.card.isDefault) {
                accessibilityText = "$accessibilityText, " + itemView.context
                    .getString(R.string.wallet_card_information_preferred_card)
            }

            itemView.findViewById<TextView>(R.id.payment_card_name).contentDescription =
                accessibilityText
        }

        /**
         * Format arguments are passed in the order card name, formatted masked number, expiration
         * month, expiration year, which the given resource must expect.
         */
        private fun nameAndExpirationString(
            itemView: View,
            resourceId: Int,
            selectablePaymentCard: SelectablePaymentCard
        ): String {
            return itemView.context.getString(
                resourceId,
                selectablePaymentCard.getCardName(itemView.context),
                FormatUtil.formatNumber(selectablePaymentCard.card.maskedCardNumber),
                selectablePaymentCard.card.cardExpirationMonth,
                selectablePaymentCard.card.cardExpirationYear
            )
        }

        /**
         * Only month and year are formatted, for the visible expiration label.
         */
        private fun expirationString(
            context: Context,
            resourceId: Int,
            card: PaymentCard
        ): String {
            return context.getString(
                resourceId,
                card.cardExpirationMonth,
                card.cardExpirationYear
            )
        }
    }

    /**
     * Row for a non-card payment method; it has no selection, swipe or disabled state.
     */
    private class OtherPaymentViewHolder(
        itemView: View,
        val listener: CardActionListener
    ) : ViewHolder(itemView) {

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        val paymentLogo: ImageView = itemView.findViewById(R.id.other_payment_logo)
        val paymentText: TextView = itemView.findViewById(R.id.other_payment_text)

        fun bindPaymentMethod(paymentMethod: PaymentMethod) {
            paymentLogo.setImageResource(paymentMethod.imageResource)
            paymentText.text =
                itemView.context.getString(paymentMethod.textToDisplay)
            // The description is composed from a template resource and the method's own
            // accessibility text.
            paymentText.setContentDescription(
                R.string.select_other_payment_method_information_accessibility,
                paymentMethod.accessibilityText
            )

            itemView.setOnClickListener {
                // The listener is called before the selection announcement, unlike card rows,
                // where the announcement comes first.
                listener.onPaymentMethodSelected(paymentMethod)
                AccessibilityUtil.announcementNow(
                    it.context,
                    it,
                    getOtherPaymentAccessibilityStr(
                        it.context,
                        R.string.select_payment_card_selected,
                        paymentMethod
                    )
                )
            }
        }
    }
}
