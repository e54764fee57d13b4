/*
 * Drives a RecyclerView for reviewing an order being modified. Position 0 is a header row, bound
 * from price-change data, the modifiable-until text and a combined allow-substitutes flag, and
 * every later position maps to cartItemList shifted by one. Row callbacks for substitute toggles,
 * special instructions, presses and quantity actions turn adapter positions back into list
 * indices, then update or look up the CartItem and pass it to the host. setModifiableUntilText and
 * setFulfillmentType must be called before the first header bind and row creation, because both
 * fill lateinit fields.
 */
package com.taltelin.mobile.modifyorder.view.reviewadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.PriceChangeCart
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.components.adapter.TaltelinAdapter
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.util.StringUtil

class ModifyOrderReviewAdapter(
    private val taltelinContext: TaltelinContext,
    private val host: ModifyReviewAdapterHost
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ModifyReviewViewHolder.ItemPreferenceListener,
    ProductViewHolder.SubcomLimitListener,
    ProductViewHolder.ItemPressListener,
    TaltelinAdapter,
    ProductViewHolder.ItemActionListener {

    /**
     * HEADER_COUNT is the offset between adapter positions and list indices, so adapter position 3
     * is cartItemList[2].
     */
    companion object {
        private const val HEADER_POSITION = 0
        private const val HEADER_COUNT = 1
    }

    var cartItemList: List<CartItem> = emptyList()
    /**
     * Header switch state, true only when every item allows substitutes; an empty list also gives
     * true because all() over no elements returns true.
     */
    private var mAllowAllSubs = true
    private val headerLayout = R.layout.modify_order_review_header
    private var priceChangeCart: PriceChangeCart? = null

    private lateinit var modifiableUntilText: String
    private lateinit var fulfillmentType: FulfillmentType

    fun setModifiableUntilText(modifiableUntilText: String) {
        this.modifiableUntilText = modifiableUntilText
    }

    fun setFulfillmentType(fulfillmentType: FulfillmentType) {
        this.fulfillmentType = fulfillmentType
    }

    /**
     * Item count plus one header, so an empty list still shows the header row.
     */
    override fun getItemCount(): Int = cartItemList.size + HEADER_COUNT

    /**
     * Layout ids double as view types, which lets onCreateViewHolder recognise the header by its
     * layout id.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == HEADER_POSITION) {
            headerLayout
        } else {
            R.layout.modify_review_row
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            headerLayout -> getModifyBasketReviewHeader(parent)
            else -> getModifyReviewViewHolderWithStepper(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reading modifiableUntilText here throws if setModifiableUntilText was never called,
        // since the field is lateinit.
        when (holder) {
            is ModifyOrderReviewHeader -> holder.bind(priceChangeCart, modifiableUntilText, mAllowAllSubs)
            else -> (holder as ModifyReviewViewHolder).bind(cartItemList[getItemPositionExcludingHeaders(position)])
        }
    }

    private fun getModifyBasketReviewHeader(
        parent: ViewGroup
    ): ModifyOrderReviewHeader {
        val view = LayoutInflater.from(parent.context).inflate(headerLayout, parent, false)
        return ModifyOrderReviewHeader(
            view,
            adapterHost = host,
            onSwitchClick = this::allowAllSubsToggled,
            onAddItemsClicked = this::navigateToAddItems
        )
    }

    /**
     * Refreshes only when the new value differs by equals, so repeated identical updates cause no
     * full rebind.
     */
    fun updatePriceChangeInfo(priceChangeCart: PriceChangeCart?) {
        if (this.priceChangeCart != priceChangeCart) {
            this.priceChangeCart = priceChangeCart
            notifyDataSetChanged()
        }
    }

    private fun getModifyReviewViewHolderWithStepper(parent: ViewGroup): ModifyReviewViewHolder {
        return getModifyReviewViewHolderBuilder(parent).withItemActionListener(this).create()
    }

    /**
     * fulfillmentType is read here, so it must be set before the first item row is created.
     */
    private fun getModifyReviewViewHolderBuilder(parent: ViewGroup): ModifyReviewViewHolder.Builder {
        return ModifyReviewViewHolder.Builder(taltelinContext, parent)
            .withItemPressListener(this)
            .withSubcomLimitListener(this)
            .fromModifyOrderFlow()
            .withFulfillmentType(fulfillmentType)
            .withItemPreferenceListener(this)
            .withFulfillmentAvailabilityMessage(false)
            .withFulfillmentUnAvailabilityMessage(false)
    }

    /**
     * Changes the shared CartItem in place, then recomputes the combined flag, so the header
     * switch turns off once any item disallows substitutes and back on when all allow them.
     */
    override fun onAllowSubstitutesClick(adapterPosition: Int, checked: Boolean) {
        val positionExcludingHeaders = getItemPositionExcludingHeaders(adapterPosition)
        val cartItem = this.cartItemList[positionExcludingHeaders]
        cartItem.isAllowSubstitutes = checked
        host.updateItem(cartItem)
        mAllowAllSubs = shouldAllSubsBeChecked()
        notifyItemChanged(HEADER_POSITION)
    }

    override fun onSpecialInstructionsChanged(adapterPosition: Int, specialInstructions: String?) {
        val cartItem: CartItem = this.cartItemList[getItemPositionExcludingHeaders(adapterPosition)]
        // The pattern is a negated character class matching every character other than letters,
        // digits, whitespace and the listed punctuation.
        cartItem.specialInstructions = StringUtil.removeSpecialCharactersAndEmojies(
            "[^a-zA-Z0-9\\s!@#\\?\\$\\(\\)\\.,\\/\\[\\];:\\-=+]",
            specialInstructions
        )
        host.updateItem(cartItem)
    }

    override fun onSpecialInstructionsFinish(adapterPosition: Int) {
        val cartItem: CartItem = this.cartItemList[getItemPositionExcludingHeaders(adapterPosition)]
        host.onSpecialInstructionsAdded(cartItem)
    }

    /**
     * Unlike onItemAction, the host receives the adapter position here, not the list index.
     */
    override fun onItemPressed(position: Int) {
        val cartItem = this.cartItemList[getItemPositionExcludingHeaders(position)]
        host.showProductDetails(cartItem, position)
    }

    /**
     * The diff is computed against the old list before it is replaced, and the flag is recomputed
     * before dispatching, so rebinds triggered by the updates read the new value.
     */
    fun updateList(newList: List<CartItem>) {
        val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(ReviewDiffCallback(cartItemList, newList))
        cartItemList = newList
        mAllowAllSubs = shouldAllSubsBeChecked()
        result.dispatchUpdatesTo(ReviewListUpdateCallback(this))
    }

    /**
     * The flag is set without notifying the adapter, because the switch already shows the new
     * state; the host receives the whole current list.
     */
    private fun allowAllSubsToggled(checked: Boolean) {
        host.allowAllSubsClicked(checked, cartItemList)
        mAllowAllSubs = checked
    }

    private fun shouldAllSubsBeChecked(): Boolean {
        return cartItemList.all {
            it.isAllowSubstitutes
        }
    }

    /**
     * Inverse of getItemPositionExcludingHeaders, so index 0 maps to adapter position 1.
     */
    fun getAdapterPositionForItemIndex(index: Int): Int = index + HEADER_COUNT

    override fun getItemPositionExcludingHeaders(adapterPosition: Int): Int = adapterPosition - HEADER_COUNT

    /**
     * The header position 0 gives -1, which the guard skips, so only item rows reach the host, and
     * the host gets the list index.
     */
    override fun onItemAction(cartQty: Int, position: Int, itemAction: ItemAction) {
        val positionNoHeaders = getItemPositionExcludingHeaders(position)
        if (positionNoHeaders >= 0) {
            host.onItemAction(cartItemList[positionNoHeaders], cartQty, itemAction, positionNoHeaders)
        }
    }

    override fun onMaxQuantityReached() {
        // do nothing
    }

    private fun navigateToAddItems() {
        host.showAddItems()
    }

    /**
     * Uses the same guard as onItemAction, so a header position never indexes the list.
     */
    override fun onSubComLimitPressed(position: Int) {
        val positionNoHeaders = getItemPositionExcludingHeaders(position)
        if (positionNoHeaders >= 0) {
            host.sendSubcomLimitAnalytic(cartItemList[positionNoHeaders])
        }
    }
}
