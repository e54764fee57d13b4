/*
 * Shows a basket review row: the product display inherited from ProductViewHolder, plus an
 * allow-substitutes box and a special-instructions field. The customer's edits go to an optional
 * ItemPreferenceListener, keyed by adapter position. The Builder carries the listener and a
 * read-only flag into the constructor, and the flag disables both controls. A binding flag stops
 * text set during bind from being reported as an edit.
 */
package com.taltelin.mobile.orderprocessing.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.mypurchases.common.model.OrderDetailedSummary

/**
 * A product row of a basket review: the product, and its preferences (allow substitutes,
 * special instructions) that the customer edits, or that are only shown for a placed order.
 */
open class BasketReviewViewHolder(builder: Builder) : ProductViewHolder(builder) {

    /** Told about the customer's edits of a row's preferences. */
    interface ItemPreferenceListener {
        /**
         * Called on every text change with the whole current text; a null text is reported as
         * empty.
         */
        fun onSpecialInstructionsChanged(adapterPosition: Int, specialInstructions: String)

        /**
         * Called on the keyboard's Done action and also whenever the field loses focus.
         */
        fun onSpecialInstructionsFinish(adapterPosition: Int)

        fun onAllowSubstitutesClick(adapterPosition: Int, checked: Boolean)
    }

    private val preferenceListener: ItemPreferenceListener? = builder.itemPreferenceListener
    private val readOnlyPreferences: Boolean = builder.readOnlyPreferences
    private val allowSubstitutes: CheckBox = itemView.findViewById(R.id.cart_review_allow_substitutes)
    private val specialInstructions: EditText = itemView.findViewById(R.id.cart_review_special_instructions)
    /**
     * True while showPreferences writes the controls. setText runs the TextWatcher synchronously,
     * so this flag lets it skip that change.
     */
    private var binding = false

    init {
        // Read-only rows still show their values but cannot be changed; the listeners below are
        // attached either way.
        allowSubstitutes.isEnabled = !readOnlyPreferences
        specialInstructions.isEnabled = !readOnlyPreferences
        allowSubstitutes.setOnClickListener {
            // The position is read at click time, not at bind time, so it follows any moves since
            // the row was bound.
            preferenceListener?.onAllowSubstitutesClick(adapterPosition, allowSubstitutes.isChecked)
        }
        specialInstructions.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(text: Editable?) {
                if (!binding) preferenceListener?.onSpecialInstructionsChanged(adapterPosition, text?.toString() ?: "")
            }
        })
        specialInstructions.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) preferenceListener?.onSpecialInstructionsFinish(adapterPosition)
            // Returning false leaves the Done action's default handling to the framework.
            false
        }
        specialInstructions.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) preferenceListener?.onSpecialInstructionsFinish(adapterPosition)
        }
    }

    /** A cart line, for the modality of its fulfillment. */
    fun bind(cartItem: CartItem) {
        // The product part uses the modality of the item's own fulfillment.
        bind(cartItem, cartItem.itemFulfillmentToModalityType())
        showPreferences(cartItem.isAllowSubstitutes, cartItem.specialInstructions)
    }

    /** An item of a placed order; its preferences are shown as they were ordered. */
    fun bind(item: EnrichedProduct, orderSummaryWrapper: OrderDetailedSummary) {
        bind(item, ModalityType.defaultModalityType)
        // For an order item that is not a CartItem, substitutes show as allowed and the
        // instructions are empty.
        showPreferences((item as? CartItem)?.isAllowSubstitutes ?: true, (item as? CartItem)?.specialInstructions)
    }

    /**
     * Sets both controls while binding is raised. The checkbox reports only clicks, not
     * programmatic changes, so neither change goes to the listener.
     */
    private fun showPreferences(allow: Boolean, instructions: String?) {
        binding = true
        allowSubstitutes.isChecked = allow
        specialInstructions.setText(instructions ?: "")
        binding = false
    }

    class Builder(taltelinContext: TaltelinContext, parent: ViewGroup) :
        ProductViewHolder.Builder<Builder>(taltelinContext, parent) {

        internal var itemPreferenceListener: ItemPreferenceListener? = null
        internal var readOnlyPreferences = false

        fun withItemPreferenceListener(listener: ItemPreferenceListener): Builder =
            apply { itemPreferenceListener = listener }

        /**
         * The builder can only switch the flag on.
         */
        fun withReadOnlyPreferences(): Builder = apply { readOnlyPreferences = true }

        override fun getDefaultLayout(): Int = R.layout.cart_review_row

        override fun create(): BasketReviewViewHolder = BasketReviewViewHolder(this)
    }
}
