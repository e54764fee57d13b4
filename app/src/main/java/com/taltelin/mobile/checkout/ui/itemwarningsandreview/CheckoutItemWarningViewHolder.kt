/*
 * Binds one cart-item row on the checkout warning-and-review list. The wrapper bind shows or hides
 * the warning accordion and the EBT flag, takes the modality from the cart item, then calls the
 * EnrichedProduct bind. That bind toggles the substitution and special-instruction sections,
 * builds an accessibility string from them, delegates to the base holder and then hides the
 * featured, coupon and hideSubComButton views. getAccessibilityString reads the string the last
 * bind left, so its result depends on bind having run.
 */
package com.taltelin.mobile.checkout.ui.itemwarningsandreview

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.taltelin.design.components.KdsProp65Accordion
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.design.extensions.visibleIf
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.util.StringUtil

/**
 * Checkout Item Warning ViewHolder
 */
class CheckoutItemWarningViewHolder(builder: Builder) : EnrichedProductViewHolder(builder) {

    val builder: Builder = builder
    private val allowSubsView: View? = itemView.findViewById(R.id.allow_subs_container)
    private val specialInstructionsView: View? = itemView.findViewById(R.id.special_instructions_container)
    private val specialInstructionsTextView: TextView? = itemView.findViewById(R.id.checkout_item_special_instructions)
    /**
     * Reset at the start of every bind so a recycled row never keeps text from an earlier item;
     * left empty, getAccessibilityString falls back to the base string.
     */
    private var subAndSpecialInstructionsAccessibilityString: String = ""
    private val prop65View: View? = itemView.findViewById(R.id.prop_65_container)
    private val prop65Warning: KdsProp65Accordion? = itemView.findViewById(R.id.prop_65_warning)
    private val ebtFlag: Group = itemView.findViewById(R.id.ebt_item_container)

    /**
     * Binds the data to the view holder
     */
    fun bind(
        reviewItem: ItemWarningAndReviewViewModel.ItemWarningAndReviewCartItemWrapper,
    ) {
        if (reviewItem.warning.isNullOrEmpty()) {
            prop65View?.gone()
        } else {
            prop65View?.visible()
            prop65Warning?.text = reviewItem.warning
            prop65Warning?.link = itemView.context.getString(R.string.prop65_warning_url)
            reviewItem.warning?.let {
                // The snippet is the first 100 characters of the warning: a 250-character warning
                // shows characters 0 to 99, while a 40-character one shows in full.
                prop65Warning?.snippet = it.take(100)
            }
        }

        ebtFlag.visibleIf(reviewItem.showEBTItem)
        val currentModality: ModalityType = reviewItem.cartItem.itemFulfillmentToModalityType()
        bind(
            reviewItem.cartItem,
            isCouponExpanded = false,
            currentModality = currentModality,
        )
    }

    override fun bind(product: EnrichedProduct, isCouponExpanded: Boolean, currentModality: ModalityType) {
        subAndSpecialInstructionsAccessibilityString = ""
        if (product is CartItem) {
            if (product.isAllowSubstitutes) {
                allowSubsView?.visibility = View.VISIBLE
                // The pieces are joined with no separator, so when both apply the instructions
                // prefix directly follows this text.
                subAndSpecialInstructionsAccessibilityString += taltelinContext.applicationContext.getString(R.string.checkout_item_review_subs_allowed)
            } else {
                allowSubsView?.visibility = View.GONE
            }
            if (StringUtil.isNotEmpty(product.specialInstructions)) {
                specialInstructionsView?.visibility = View.VISIBLE
                specialInstructionsTextView?.text = product.specialInstructions
                subAndSpecialInstructionsAccessibilityString += taltelinContext.applicationContext.getString(R.string.checkout_item_review_accessibility_special_instructions_prefix) + product.specialInstructions
            } else {
                specialInstructionsView?.visibility = View.GONE
            }
            // SHIP overrides the checks above and hides both sections even when substitutes are
            // allowed or instructions exist, yet the accessibility string still keeps their text.
            if (currentModality === ModalityType.SHIP) {
                allowSubsView?.visibility = View.GONE
                specialInstructionsView?.visibility = View.GONE
            }
        }
        // The caller's isCouponExpanded is ignored and false is passed. The hide calls run after
        // super so they override whatever the base bind made visible.
        super.bind(product, false, currentModality)
        hideFeaturedLabel()
        hideCouponView()
        hideSubComButton()
    }

    override fun getAccessibilityString(): String {
        // Any product that is not a CartItem, or one without substitutes or instructions, leaves
        // the string empty and takes the base description.
        return if (StringUtil.isNotEmpty(subAndSpecialInstructionsAccessibilityString)) {
            subAndSpecialInstructionsAccessibilityString
        } else {
            // if this is a regular item without special instructions
            super.getAccessibilityString()
        }
    }

    /**
     * Builder for the Checkout View Holder.
     */
    class Builder(taltelinContext: TaltelinContext, parent: ViewGroup) :
        EnrichedProductViewHolder.Builder<Builder>(taltelinContext, parent) {

        init {
            // fromCart runs during construction, before any builder calls a caller chains
            // afterwards.
            fromCart()
        }

        /**
         * Get default layout
         */
        override fun getDefaultLayout(): Int {
            return R.layout.checkout_item_review_product_view
        }
    }
}
