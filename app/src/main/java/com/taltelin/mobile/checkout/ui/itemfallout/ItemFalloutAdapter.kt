/*
 * Shows the checkout items that cannot be fulfilled in a RecyclerView, split into sections that
 * each start with a title row. setUnavailableItems sorts the items and rebuilds headersMap, which
 * maps adapter positions to section titles. Every other method converts an adapter position into
 * an index in unavailableItems by skipping the header positions in that map. Button taps on an
 * item row are passed to ItemFalloutInterface together with that item's cart entry, its index and
 * a status string.
 */
package com.taltelin.mobile.checkout.ui.itemfallout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.components.adapter.TaltelinAdapter
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType

class ItemFalloutAdapter(
    private val itemFalloutInterface: ItemFalloutInterface,
    private val taltelinContext: TaltelinContext
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PaddedDividerItemDecoration.DecorationAdapter,
    TaltelinAdapter {

    /**
     * setUnavailableItems stores this sorted with undeliverable items first, which is the same
     * order as the sections in headersMap; header positions are valid only for the list they were
     * built from.
     */
    var unavailableItems: List<UnresolvedItemWrapper> = arrayListOf()

    /**
     * Keys are the adapter positions of header rows and values are their titles; each entry adds
     * one row to getItemCount.
     */
    private var headersMap: HashMap<Int, String> = hashMapOf()

    /**
    _Indicates that the fulfillment at hand is for ship ordering._
     */
    private var isShipOrder: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the two constants throws IllegalArgumentException.
        return when (viewType) {
            HEADER_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.checkout_section_header_view, parent, false)
                ItemFalloutHeaderViewHolder(view)
            }
            ITEM_TYPE -> {
                ItemFalloutViewHolder(
                    ItemFalloutViewHolder.Builder(taltelinContext, parent)
                        .withQuantityText()
                        .withFulfillmentAvailabilityMessage(false)
                        .withFulfillmentUnAvailabilityMessage(false)
                        .excludeSubComButton()
                )
            }
            else -> throw IllegalArgumentException(
                "Unable to create a view holder for unknown item type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_TYPE -> {
                val context = holder.itemView.context
                // The status string is computed once at bind time, and both click listeners below
                // capture it.
                val itemStatus = getItemStatus(
                    context,
                    getItemPositionExcludingHeaders(position)
                )
                val itemFalloutViewHolder = holder as ItemFalloutViewHolder
                itemFalloutViewHolder.bind(
                    unavailableItems[getItemPositionExcludingHeaders(position)],
                    isShipOrder
                )
                // Listeners are attached only while the holder has an adapter position; they
                // capture the bind-time position, not the position at the moment of the click.
                if (itemFalloutViewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                    holder.itemView.findViewById<Button>(R.id.item_fallout_find_new_item_button)
                        .setOnClickListener {
                            findNewItemClicked(
                                getItemPositionExcludingHeaders(position),
                                itemStatus
                            )
                        }
                    holder.itemView.findViewById<Button>(R.id.item_fallout_add_to_list_button)
                        .setOnClickListener {
                            addToListClicked(
                                getItemPositionExcludingHeaders(position),
                                itemStatus,
                                itemFalloutViewHolder.adapterPosition
                            )
                        }
                }
            }

            // If no title is stored for the position, the header is not bound.
            HEADER_TYPE ->
                headersMap[position]?.let { (holder as ItemFalloutHeaderViewHolder).bindHeader(it) }
        }
    }

    /**
     * The position passed on is the index in unavailableItems with headers excluded, even though
     * the interface parameter is named adapterPos.
     */
    private fun findNewItemClicked(position: Int, itemStatus: String) {
        itemFalloutInterface.onFindNewItemPressed(
            unavailableItems[position].cartItem,
            position,
            itemStatus
        )
    }

    private fun addToListClicked(position: Int, itemStatus: String, adapterPos: Int) {
        itemFalloutInterface.onAddToListPressed(
            unavailableItems[position].cartItem,
            position,
            itemStatus
        )
    }

    override fun getItemCount(): Int {
        return unavailableItems.size + headersMap.size
    }

    override fun getItemViewType(position: Int) =
        if (isHeader(position)) {
            HEADER_TYPE
        } else {
            ITEM_TYPE
        }

    /**
     * Headers use the hash of their title, or the header layout id if no title is stored; items
     * use the hash of their wrapper.
     */
    override fun getItemId(position: Int): Long {
        val id = when (getItemViewType(position)) {
            HEADER_TYPE -> headersMap[position]?.hashCode()
                ?: R.layout.checkout_section_header_view
            ITEM_TYPE -> unavailableItems[getItemPositionExcludingHeaders(position)].hashCode()
            else -> throw
                IllegalArgumentException("Unable to create a view holder for unknown item type: " +
                    getItemViewType(position))
        }
        return id.toLong()
    }

    /**
    Update the list of unavailable items.

    @param unavailableItems The list of unavailable items to show
    @param isShipOrder Is this a ship order?
     */
    fun setUnavailableItems(
        unavailableItems: List<UnresolvedItemWrapper>,
        isShipOrder: Boolean
    ) {
        // Booleans sort false before true. Undeliverable items therefore come first, and within
        // each group non-delivery fulfillment comes before delivery.
        this.unavailableItems = unavailableItems.sortedWith(
            compareBy(
                { it.deliverable },
                { it.cartItem.itemFulfillmentToModalityType() == ModalityType.DELIVERY }
            )
        )

        // This must be set before buildHeaderMap, which chooses the first section title from it.
        this.isShipOrder = isShipOrder

        buildHeaderMap()
        notifyDataSetChanged()
    }

    private fun isLastItemInList(adapterPosition: Int): Boolean =
        isHeader(adapterPosition - 1) && isHeader(adapterPosition + 1)

    /**
    Generate map of headers with positions relative to unavailable items.
     */
    private fun buildHeaderMap() {
        // A new map is created so that headers from an earlier list do not remain.
        headersMap = hashMapOf()
        val undeliverableItemsCount = unavailableItems.filter { !it.deliverable }.size
        // Every item that is deliverable falls in the second section.
        val unavailableInStoreCount = unavailableItems.size - undeliverableItemsCount

        if (undeliverableItemsCount > 0) {
            // The map is empty here, so this key is always 0.
            headersMap[headersMap.size] = if (isShipOrder) {
                taltelinContext.applicationContext.getString(
                    R.string.item_fallout_not_available_for_ship_title)
            } else {
                taltelinContext.applicationContext.getString(
                    R.string.item_fallout_not_eligible_for_delivery_title)
            }
        }
        if (unavailableInStoreCount > 0) {
            // This header follows the undeliverable section. For example, with 2 undeliverable and
            // 3 other items the keys are 0 and 1+2=3, the items sit at positions 1, 2, 4, 5 and 6,
            // and getItemCount returns 7. With no undeliverable items the key is 0.
            headersMap[headersMap.size + undeliverableItemsCount] =
                taltelinContext.applicationContext.getString(R.string.item_fallout_not_available_in_store)
        }
    }

    private fun isHeader(adapterPosition: Int) = headersMap.containsKey(adapterPosition)
    private fun getItemStatus(context: Context, realPosition: Int): String {
        // Deliverable items are only in the store-unavailable section, so they get the unavailable
        // status; the rest get undeliverable.
        return if (unavailableItems[realPosition].deliverable) {
            context.getString(R.string.checkout_item_fallout_unavailable)
        } else {
            context.getString(R.string.checkout_item_fallout_undeliverable)
        }
    }

    /**
     * Example with headers at 0 and 3: position 4 is past both headers and maps to item 2, while
     * position 2 is past only header 0 and maps to item 1. This relies on the header keys being
     * sorted in ascending order.
     */
    override fun getItemPositionExcludingHeaders(adapterPosition: Int): Int {
        var itemPosition = adapterPosition
        // Subtract one for every header placed before the given adapter position
        for (headerPosition in headersMap.keys.sorted()) {
            if (adapterPosition <= headerPosition) {
                break
            }
            itemPosition -= 1
        }
        return itemPosition
    }

    /**
     * No row, header or item, gets the padded divider.
     */
    override fun shouldShowDecoration(viewType: Int, adapterPos: Int) = false

    /**
     * The host implements these callbacks to act on an item's two buttons.
     */
    interface ItemFalloutInterface {
        fun onFindNewItemPressed(cartItem: CartItem, adapterPos: Int, itemStatus: String)
        fun onAddToListPressed(cartItem: CartItem, adapterPos: Int, itemStatus: String)
    }

    /**
     * Header row that shows a single section title.
     */
    private class ItemFalloutHeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindHeader(header: String) {
            val headerView = itemView.findViewById<TextView>(R.id.checkout_section_header)
            headerView.text = header
        }
    }

    companion object {

        private const val HEADER_TYPE = 10
        private const val ITEM_TYPE = 11
    }

}
