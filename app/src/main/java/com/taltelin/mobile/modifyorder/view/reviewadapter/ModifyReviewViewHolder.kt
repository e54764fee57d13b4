/*
 * Binds one cart item row on the modify-order review screen: the allow-substitutes checkbox, the
 * special-instructions field, the sell-by-weight note and the Prop 65 warning, with user edits
 * reported to an ItemPreferenceListener supplied through the Builder. Each call to bind first
 * detaches the previous text watcher, then writes the item's saved values into the views, then
 * attaches fresh listeners, so text set by the code is not reported as a user edit. The text
 * watcher, the Done action and the focus listener share the isDone flag, so a finished instruction
 * is reported on Done and not again on the focus loss that follows. Without a listener, no
 * listeners are attached.
 */
package com.taltelin.mobile.modifyorder.view.reviewadapter

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.taltelin.design.components.KdsProp65Accordion
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.commons.domains.PricingMethod
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.components.extensions.isNotEmpty
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext

class ModifyReviewViewHolder private constructor(
    builder: Builder) : ProductViewHolder(builder) {

    /**
     * Null when the Builder never received a listener; in that case addListeners and
     * removeListenersIfPresent do nothing.
     */
    private val mSubstitutionListener: ItemPreferenceListener?
    private var textWatcher: TextWatcher? = null
    /**
     * Set to true after the Done action reports a non-empty instruction, and reset by any later
     * text change; it stops the next focus loss from reporting the same finish a second time.
     */
    private var isDone: Boolean = false

    init {
        title.isEnabled = true

        // Pairs the Done IME action with a plain text input class, so the keyboard offers the Done
        // key that the editor action listener reacts to.
        with(itemView.findViewById<TextInputEditText>(R.id.cart_review_special_instructions_input)) {
            imeOptions = EditorInfo.IME_ACTION_DONE
            setRawInputType(InputType.TYPE_CLASS_TEXT)
        }
        with(itemView) {
            findViewById<CheckBox>(R.id.checkbox_allow_substitutes).isEnabled = true
            findViewById<EditText>(R.id.cart_review_special_instructions_input).isEnabled = true
            findViewById<LinearLayout>(R.id.special_instructions_container).visible()
            findViewById<View>(R.id.special_instructions_view_divider).visible()
        }

        // Assigned last in init; listeners are attached only later in bind, so nothing reads it
        // before this point.
        mSubstitutionListener = builder.listener
    }

    private fun addListeners() {
        if (mSubstitutionListener != null) {
            addAllowSubstitutionListener()
            addSpecialInstructionListener()
            addSpecialInstructionFocusAndActionListener()
        }
    }

    /**
     * Removes the previous text watcher, if any, before bind attaches new listeners.
     */
    private fun removeListenersIfPresent() {
        // There is nothing to remove on the first bind, while textWatcher is still null, or when
        // no listener is set.
        if (mSubstitutionListener != null && textWatcher != null) {
            if (itemView.findViewById<TextInputEditText?>(R.id.cart_review_special_instructions_input) != null) {
                itemView.findViewById<TextInputEditText>(R.id.cart_review_special_instructions_input).removeTextChangedListener(
                        textWatcher)
            }
        }
    }

    private fun addSpecialInstructionListener() {
        textWatcher = object : TextWatcherAdapter() {
            // Captured when the watcher is created, which bind does after setText, so it starts as
            // the item's bound instruction and is the value restored after a rejected edit.
            var oldEditable = itemView.findViewById<TextInputEditText>(R.id.cart_review_special_instructions_input)
                    .text?.toString() ?: ""
            var isEmptying: Boolean = false
            override fun afterTextChanged(s: Editable) {
                // Changing the Editable inside afterTextChanged calls this method again
                // recursively. Example: with "ab" saved, typing "%" gives "ab%", whose "%" is
                // outside the allowed letters, digits, whitespace and listed punctuation. clear()
                // re-enters with "" while isEmptying is true, so nothing is reported. append then
                // re-enters with "ab", which passes, so "ab" is reported and saved again.
                if (Regex("[^a-zA-Z0-9\\s!@#\\?\\$\\(\\)\\.,\\/\\[\\];:\\-=+]").containsMatchIn(s)) {
                    isEmptying = true
                    s.clear()
                    isEmptying = false
                    s.append(oldEditable)
                } else if (!isEmptying) {
                    mSubstitutionListener?.onSpecialInstructionsChanged(adapterPosition, s.toString())
                    oldEditable = s.toString()
                }
                // Any text change, including a restore, clears isDone so that the next focus loss
                // can report finish again.
                isDone = false
            }
        }
        itemView.findViewById<TextInputEditText>(R.id.cart_review_special_instructions_input)
                .addTextChangedListener(textWatcher)
    }

    private fun addSpecialInstructionFocusAndActionListener() {
        (itemView.findViewById<TextInputEditText>(R.id.cart_review_special_instructions_input)).setOnEditorActionListener(
                object : TextView.OnEditorActionListener {
                    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        // Finish is reported only for the Done action with a non-empty field; Done
                        // on an empty field reports nothing.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (itemView.findViewById<TextInputEditText>(R.id.cart_review_special_instructions_input)
                                            .isNotEmpty()) {
                                mSubstitutionListener?.onSpecialInstructionsFinish(adapterPosition)
                                isDone = true
                            }
                        }
                        // Returning false leaves the action unconsumed, so the editor's default
                        // Done handling still runs.
                        return false
                    }

                })
        itemView.findViewById<EditText>(R.id.cart_review_special_instructions_input).setOnFocusChangeListener(
                object : View.OnFocusChangeListener {
                    override fun onFocusChange(view: View?, hasFocus: Boolean) {
                        if (!hasFocus) {
                            // On focus loss, finish is reported only when the field has text, Done
                            // has not already reported it since the last change, and the row still
                            // has an adapter position.
                            if (itemView.findViewById<TextInputEditText>(R.id.cart_review_special_instructions_input)
                                            .isNotEmpty() && !isDone && adapterPosition != RecyclerView.NO_POSITION) {
                                mSubstitutionListener?.onSpecialInstructionsFinish(adapterPosition)
                            }
                        }
                    }
                })
    }

    private fun addAllowSubstitutionListener() {
        itemView.findViewById<AppCompatCheckBox>(R.id.checkbox_allow_substitutes)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Clicks that arrive after the row has lost its adapter position are
                        // ignored; otherwise the checkbox's new checked state is reported.
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            mSubstitutionListener?.onAllowSubstitutesClick(adapterPosition,
                                    itemView.findViewById<CheckBox>(R.id.checkbox_allow_substitutes)
                                            .isChecked)
                        }
                    }
                })
    }

    /**
     * Listeners are removed before setOrderInstructionOptions writes the item's text and are added
     * only after it, so that setText does not reach a watcher and is not reported through
     * onSpecialInstructionsChanged.
     */
    fun bind(cartItem: CartItem) {
        super.bind(cartItem, cartItem.itemFulfillmentToModalityType())
        removeListenersIfPresent()
        setOrderInstructionOptions(cartItem.specialInstructions, cartItem.isAllowSubstitutes)
        // The sell-by-weight note shows only for items priced by weight.
        itemView.findViewById<TextView>(R.id.cart_review_sell_by_weight_instructions).visibility =
                if (cartItem.soldByMethod == PricingMethod.WEIGHT) View.VISIBLE else View.GONE
        // The Prop 65 accordion shows only when isProp65 is true.
        itemView.findViewById<KdsProp65Accordion>(R.id.prop_65_warning).visibility =
                if (!cartItem.isProp65) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        addListeners()
    }

    /**
     * Sets the order instructions for an item
     */
    private fun setOrderInstructionOptions(
            specialInstructionText: String?, allowSubstitutes: Boolean) {
        itemView.findViewById<TextInputEditText>(R.id.cart_review_special_instructions_input)
                .setText(specialInstructionText)
        itemView.findViewById<AppCompatCheckBox>(R.id.checkbox_allow_substitutes)
                .isChecked = allowSubstitutes
    }

    class Builder(taltelinContext: TaltelinContext,
            parent: ViewGroup) : ProductViewHolder.Builder<Builder>(taltelinContext, parent) {

        /**
         * Stays null unless withItemPreferenceListener is called before create, in which case the
         * row only displays values.
         */
        internal var listener: ItemPreferenceListener? = null

        /**
         * Returns this so that builder calls can be chained.
         */
        fun withItemPreferenceListener(listener: ItemPreferenceListener): Builder {
            this.listener = listener
            return this
        }

        override fun create(): ModifyReviewViewHolder {
            return ModifyReviewViewHolder(this)
        }

        @LayoutRes
        override fun getLayoutId(): Int {
            return R.layout.modify_review_row
        }
    }

    /**
     * Each callback receives the row's adapter position at the time of the event, not an item id.
     */
    interface ItemPreferenceListener {
        fun onAllowSubstitutesClick(adapterPosition: Int, checked: Boolean)

        fun onSpecialInstructionsChanged(adapterPosition: Int, specialInstructions: String?)

        fun onSpecialInstructionsFinish(adapterPosition: Int)
    }

}
