package com.taltelin.mobile.newcart.ui.unresolved

import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.UnresolvedCartItem
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.components.adapter.TaltelinAdapter
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.context.TaltelinContext

/**
 * Unresolved cart item adapter for recycler view
 */
class CartUnresolvedItemAdapter(
    private val taltelinContext: TaltelinContext,
    private val adapterHost: UnresolvedCartItemAdapterHost
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), TaltelinAdapter, PaddedDividerItemDecoration.DecorationAdapter {

    companion object {
        const val VIEW_TYPE_UNRESOLVED_ITEM = 1
    }

    /**
     * Starts empty, so getItemCount is 0 until the first setItems call.
     */
    private var unresolvedCartItems: List<UnresolvedCartItem> = ArrayList()

    init {
        // Ids come from getItemId, which derives each one from the item's hash code, so two equal
        // items get the same id.
        setHasStableIds(true)
    }

    /**
     * Interface for handling adapter events
     */
    interface UnresolvedCartItemAdapterHost {
        /**
         * Add item to cart
         */
        fun addToCart(item: UnresolvedCartItem, position: Int, fulfillmentType: FulfillmentType)

        /**
         * Add item to lists
         */
        fun addToList(item: UnresolvedCartItem, position: Int)

        /**
         * Delete an item
         */
        fun deleteUnresolvedCartItem(item: UnresolvedCartItem, position: Int)

        /**
         * Handle an action click on a cart item
         */
        fun onItemActionClicked(item: CartItem, position: Int)

        /**
         * Show the details of a cart item
         */
        fun showItemDetails(cartItem: CartItem, adapterPos: Int)
    }

    /**
     * This method is called whenever the recycler view requests a new view while scrolling, or
     * initializing for the first time. This method creates an unresolved cart item view holder.
     *
     * @param parent The view group for this view holder
     * @param viewType The view type to create the view holder for
     * @return The view holder for this view type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored because getItemViewType returns a single type, so every row is built
        // the same way.
        val cartUnresolvedItemBuilder: CartUnresolvedItemViewHolder.Builder =
            CartUnresolvedItemViewHolder.Builder(taltelinContext, parent)
                .withFulfillmentAvailabilityMessage(false)
                .withFulfillmentUnAvailabilityMessage(false)
                .withQuantityText()
                .excludePromotionalBanner()

        return CartUnresolvedItemViewHolder(cartUnresolvedItemBuilder)
    }

    /**
     * This method sets up the view holder's UI controls with data from the model
     * (e.g. the name textview is displaying the product name)
     *
     * @param holder The view holder whose controls need to be set up with data
     * @param position The position for this view holder
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // With no headers this is the plain list index, and it is captured by the listeners below.
        val unresolvedCartItem = unresolvedCartItems[getItemPositionExcludingHeaders(position)]
        (holder as CartUnresolvedItemViewHolder).bind(unresolvedCartItem)
        // Each listener keeps the item and position from this bind. A later bind of the same
        // holder replaces them.
        holder.itemView.findViewById<Button>(R.id.move_to_pickup_button)
            .setOnClickListener {
                adapterHost.addToCart(unresolvedCartItem, getItemPositionExcludingHeaders(position), FulfillmentType.ELVETRO )
                // The backing list is not touched here. The new contents arrive through setItems.
                notifyItemRemoved(position)
                notifyDataSetChanged()
            }
        holder.itemView.findViewById<Button>(R.id.move_to_delivery_button)
            .setOnClickListener {
                adapterHost.addToCart(unresolvedCartItem, getItemPositionExcludingHeaders(position), FulfillmentType.HOME_DELIVERY )
                notifyItemRemoved(position)
                notifyDataSetChanged()
            }
        holder.itemView.findViewById<Button>(R.id.move_to_ship_button)
            .setOnClickListener {
                adapterHost.addToCart(unresolvedCartItem, getItemPositionExcludingHeaders(position), FulfillmentType.SHIP_TO_HOME )
                notifyItemRemoved(position)
                notifyDataSetChanged()
            }
        holder.itemView.findViewById<Button>(R.id.move_to_list_button)
            .setOnClickListener {
                adapterHost.addToList(unresolvedCartItem, getItemPositionExcludingHeaders(position))
                notifyItemRemoved(position)
                notifyDataSetChanged()
            }
        holder.itemView.findViewById<ImageButton>(R.id.delete_unresolved_item_btn)
            .setOnClickListener {
                // Unlike the other buttons this passes the raw adapter position, which is the same
                // index since there are no headers. No notify call is made here.
                adapterHost.deleteUnresolvedCartItem(unresolvedCartItem, position)
            }

    }

    /**
     * Set items to the list of unresolved cart items
     */
    fun setItems(items: List<UnresolvedCartItem>) {
        // Keeps the given list reference as is. The fragment hands in its own copy.
        unresolvedCartItems = items
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside the current list.
     */
    fun getItemByPosition(position: Int): UnresolvedCartItem {
        return unresolvedCartItems[getItemPositionExcludingHeaders(position)]
    }
    /**
     * This method returns a number that helps in uniquely identifying the item. This is
     * primarily used to determine whether a view needs to be recreated.
     *
     * @param position The position for this item in the list
     * @return The id of the item (in this case we use the hash code)
     */
    override fun getItemId(position: Int): Long {

        // getItemViewType always returns VIEW_TYPE_UNRESOLVED_ITEM, so only the first branch is
        // taken.
        return when (getItemViewType(position)) {
            VIEW_TYPE_UNRESOLVED_ITEM -> {
                unresolvedCartItems[getItemPositionExcludingHeaders(position)].hashCode().toLong()
            }
            else -> throw IllegalArgumentException(
                "Unable to create a view holder for unknown item type: ${getItemViewType(position)}"
            )
        }
    }

    /**
     * This method returns the number of items in the unresolved cart items list. This
     * is used by the recycler view to determine the number and location of the views to show
     *
     * @return The number of items in the unresolved cart item list
     */
    override fun getItemCount(): Int {
        return unresolvedCartItems.size
    }

    /**
     * Return the original position of cart item in the list, exclude all headers
      */
    override fun getItemPositionExcludingHeaders(adapterPosition: Int): Int {
        // There are no header rows, so adapter position 3 maps to list index 3.
        return adapterPosition
    }

    /**
     * For a given position in the recycler view, return the type of view to
     * display
     *
     * @param position The position of the view
     * @return The type for this view
     */
    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_UNRESOLVED_ITEM
    }

    override fun shouldShowDecoration(viewType: Int, adapterPos: Int): Boolean {
        // A divider is drawn under every row.
        return true
    }


}
