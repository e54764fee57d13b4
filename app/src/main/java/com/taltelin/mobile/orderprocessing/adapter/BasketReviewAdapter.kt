package com.taltelin.mobile.orderprocessing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.components.adapter.TaltelinAdapter
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.util.StringUtil

/**
 * Adapter for managing the review of items in the basket. The main responsibilities of
 * this adapter is to present a list of [CartItem]'s to the user.
 */
open class BasketReviewAdapter(
    private val mTaltelinContext: TaltelinContext,
    internal val mAdapterHost: BasketReviewAdapterHost
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    BasketReviewViewHolder.ItemPreferenceListener, ProductViewHolder.ItemPressListener, TaltelinAdapter {

    /**
     * Adapter positions are offset by HEADER_COUNT from this list, because row 0 is the header.
     */
    var cartItemList: List<CartItem> = emptyList()

    /** The current cart items, for the callers that read them with a call. */
    @JvmName("currentCartItemList")
    fun getCartItemList(): List<CartItem> = cartItemList

    protected var mAllowAllSubs = true

    /**
     * This layout id also serves as the header's view type, so an override must stay distinct from
     * R.layout.cart_review_row.
     */
    protected open val headerLayout: Int
        /** If there are any headers in the RecyclerView, set this */
        get() = R.layout.allow_substitutions_header

    protected open fun getReviewRow(parent: ViewGroup): RecyclerView.ViewHolder {
        // Create a viewholder that the recyclerview will use.
        return BasketReviewViewHolder.Builder(mTaltelinContext, parent).withItemPressListener(this)
            .fromCart()
            .withQuantityText().withItemPreferenceListener(this).withFulfillmentAvailabilityMessage(
                false
            )
            .withFulfillmentUnAvailabilityMessage(false).excludeSubComButton().create()
    }

    open override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // Create viewholders for the recyclerview to use.
        return if (viewType == headerLayout) {
            getBasketReviewHeader(parent)
        } else {
            getReviewRow(parent)
        }
    }

    protected open fun getBasketReviewHeader(parent: ViewGroup): BasketReviewHeader {
        val view = LayoutInflater.from(parent.context).inflate(headerLayout, parent, false)
        return BasketReviewHeader(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isHeaderPosition(position)) {
            (holder as BasketReviewHeader).bind()
        } else {
            // Grab the CartItem at this position and bind it to the viewholder for rendering.
            (holder as BasketReviewViewHolder).bind(
                cartItemList[getItemPositionExcludingHeaders(position)]
            )
        }
    }

    /**
     * Layout ids are used as view types, and onCreateViewHolder relies on this to choose between
     * header and row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isHeaderPosition(position)) {
            headerLayout
        } else {
            R.layout.cart_review_row
        }
    }

    override fun onSpecialInstructionsChanged(adapterPosition: Int, specialInstructions: String) {
        // Grab the CartItem and update its special instructions.
        val item = cartItemList[getItemPositionExcludingHeaders(adapterPosition)]
        // The pattern matches any character that is not a letter, digit, whitespace or one of the
        // listed punctuation marks, and those matches are what get stripped.
        item.specialInstructions = StringUtil.removeSpecialCharactersAndEmojies(
            "[^a-zA-Z0-9\\s!@#\\?\\$\\(\\)\\.,\\/\\[\\];:\\-=+]",
            specialInstructions
        )

        updateSyncStatusForCartItem(item)
    }

    override fun onSpecialInstructionsFinish(adapterPosition: Int) {
        val item = cartItemList[getItemPositionExcludingHeaders(adapterPosition)]
        mAdapterHost.onSpecialInstructionsAdded(item)
    }

    /**
     * An empty basket shows no header either. Otherwise there is one extra row, e.g. 3 items give
     * 4 rows.
     */
    override fun getItemCount(): Int {
        return if (!cartItemList.isEmpty()) {
            cartItemList.size + 1
        } else {
            0
        }
    }

    override fun onItemPressed(position: Int) {
        val item = cartItemList[getItemPositionExcludingHeaders(position)]
        // The host receives the adapter position, which includes the header offset, not the list
        // index.
        mAdapterHost.showProductDetails(item, position)
    }

    override fun onAllowSubstitutesClick(adapterPosition: Int, checked: Boolean) {
        // When a user checks to allow or disallow substitutions, keep track of the items
        val position = getItemPositionExcludingHeaders(adapterPosition)
        val item = cartItemList[position]

        item.isAllowSubstitutes = checked

        updateSyncStatusForCartItem(item)

        // Only the header row (position 0) is refreshed, so that its checkbox reflects the new
        // all-allowed state.
        mAllowAllSubs = shouldAllSubsBeChecked()

        notifyItemChanged(0)
    }

    fun updateBasketItems(cartItems: List<CartItem>) {
        this.cartItemList = cartItems
        // This is recomputed from the new list; an empty list yields true.
        mAllowAllSubs = shouldAllSubsBeChecked()
        notifyDataSetChanged()
    }

    /**
     * Returns true for an empty list.
     */
    private fun shouldAllSubsBeChecked(): Boolean {
        for (item in cartItemList) {
            if (!item.isAllowSubstitutes) {
                return false
            }
        }
        return true
    }

    /**
     * Tracking when an item gets changed and associating what that change is.
     * The item could have a sync status of create which would mean to sync with the backend
     * that this is new.  If it is not set to update yet, we need to update in case it's brand
     * new that hasn't made its' way to the backend yet.
     *
     * @param cartItem [CartItem]
     */
    private fun updateSyncStatusForCartItem(cartItem: CartItem) {
        // Only a value of 0 is changed to 1. Any other sync action is left as it is.
        if (cartItem.syncAction == 0) {
            cartItem.syncAction = 1
        }
    }

    /**
     * The host is notified first, and mAllowAllSubs is set before notifyDataSetChanged so the
     * rebound header reads the new value.
     */
    internal fun allowAllSubsClicked(allowAllSubs: Boolean) {
        mAdapterHost.allowAllSubsClicked(allowAllSubs)
        mAllowAllSubs = allowAllSubs
        for (item in cartItemList) {
            item.isAllowSubstitutes = allowAllSubs
        }
        notifyDataSetChanged()
    }

    private fun isHeaderPosition(position: Int): Boolean {
        return position == 0
    }

    /**
     * Example: adapter position 3 maps to list index 2. Position 0 (the header) would give -1, so
     * callers must pass row positions only.
     */
    override fun getItemPositionExcludingHeaders(adapterPosition: Int): Int {
        return adapterPosition - HEADER_COUNT
    }

    protected open inner class BasketReviewHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val mAllowAllSubsCheckBox: CheckBox =
            itemView.findViewById<AppCompatCheckBox>(R.id.checkbox_allow_all_substitutes)
        private val mMoreInfoImage: ImageView =
            itemView.findViewById(R.id.allow_substitutes_info_img)

        init {
            // This sets the initial state at creation; bind() refreshes it when the holder is
            // reused.
            mAllowAllSubsCheckBox.isChecked = mAllowAllSubs
            mAllowAllSubsCheckBox.isEnabled = true

            mMoreInfoImage.setOnClickListener(MoreInfoClickListener(this))

            mAllowAllSubsCheckBox.setOnClickListener(
                AllowAllSubsClickListener(
                    this
                )
            )
        }
        open fun bind() {
            mAllowAllSubsCheckBox.isChecked = mAllowAllSubs
        }
    }

    companion object {
        private const val HEADER_COUNT = 1
    }
}
