/*
 * Turns regular cart items, unavailable (seasonal) items and header rows into one flat list of
 * RecyclerView rows. headersMap holds the header rows by adapter position. Every item lookup
 * subtracts the headers that come before it to get an index into cartItems, and positions past
 * cartItems continue into seasonalItems. setItems rebuilds both lists and the headers, optionally
 * grouping items by their ship seller, and onItemAction rebuilds the headers again when an item
 * drops to zero. View holders report adapter positions through the listener methods, which turn
 * them into items before calling the host.
 */
package com.taltelin.mobile.newcart.ui.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.components.adapter.TaltelinAdapter
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper
import com.taltelin.mobile.components.recyclerview.MostRelevantCouponActionListener
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.newcart.ui.tabs.CartTabType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * Adapter for showing cart items on the Cart screen.
 */
public class CartItemAdapter(
    private val taltelinContext: TaltelinContext,
    private val cartTabType: CartTabType,
    private val adapterHost: CartItemAdapterHost
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    PaddedDividerItemDecoration.DecorationAdapter,
    TaltelinAdapter,
    ProductViewHolder.ItemPressListener,
    ProductViewHolder.ItemActionListener,
    ProductViewHolder.SubcomLimitListener,
    MostRelevantCouponActionListener,
    SeasonalCartItemViewHolder.RemoveSeasonItemListener {

    /**
     * Regular items in display order; in vendor mode they are sorted by seller name, so each
     * seller's items sit together under its header.
     */
    private val cartItems = mutableListOf<CartItem>()
    /**
     * Unavailable items, always shown after every regular item and its headers.
     */
    private val seasonalItems = mutableListOf<CartItem>()
    /**
     * Keeps the coupon expanded or collapsed state by UPC, so it survives rebinding and recycling.
     */
    private val productCardCouponExpandHelper = ProductCardCouponExpandHelper()
    /**
     * Read when binding the top header; setItems overwrites it, so a call to shouldShowMoveButton
     * only lasts until the next setItems.
     */
    private var shouldShowMoveButton = false
    /**
     * Set when any item has a non-null ship seller; adds one details row at the very end of the
     * list.
     */
    private var hasThirdPartyVendorItems = false
    /**
     * Kept with vendorBannerName so onItemAction can rebuild the same sections that setItems
     * built.
     */
    private var vendorSectionsShown = false
    private var vendorBannerName = ""
    /**
     * Maps the adapter position of each header row to its text; key 0 is always the top modality
     * header, and the map size counts toward getItemCount.
     */
    private val headersMap = HashMap<Int, String>()

    /**
     * Callbacks the adapter forwards user actions to, already turned from positions into items.
     */
    public interface CartItemAdapterHost {
        public fun showItemDetails(cartItem: CartItem, adapterPos: Int)
        public fun onMoveAllSelected(itemsToMove: List<CartItem>)
        public fun sendSubcomLimitAnalytic(cartItem: CartItem)
        public fun onItemActionClicked(item: CartItem, position: Int)
        public fun onCouponAnalyticsAction(
            cartProduct: CartItem,
            position: Int,
            action: ProductCouponAnalyticAction
        )
        public fun deleteSeasonalItem(cartItem: CartItem, position: Int)
    }

    init {
        // Ids come from getItemId; RecyclerView throws if this changes once observers are
        // registered, which is why it is set at construction.
        setHasStableIds(true)
    }

    /**
     * Has effect only if it is called after setItems, which resets the flag from the item count.
     */
    public fun shouldShowMoveButton(shouldShowMoveButton: Boolean) {
        this.shouldShowMoveButton = shouldShowMoveButton
    }

    /**
     * Clears both lists and all headers and rebuilds them from the given lists, then redraws
     * everything.
     */
    public fun setItems(
        items: CartListViewModel.CartItemLists,
        shouldShowVendorSections: Boolean = false,
        bannerName: String
    ) {
        // Local copy that shadows the field; in vendor mode it is replaced by the sorted list, so
        // the field gets the sorted order.
        var cartItems: List<CartItem> = items.cartItems
        hasThirdPartyVendorItems = false
        vendorSectionsShown = shouldShowVendorSections
        vendorBannerName = bannerName
        // Without vendor sections the only header is the modality header at position 0, and no
        // "Unavailable Items" header is added.
        if (!shouldShowVendorSections) {
            headersMap.clear()
            headersMap[0] = MODALITY_HEADER
        } else {
            cartItems = buildVendorHeaderMapAndSortItems(items.cartItems, bannerName)
        }
        this.cartItems.clear()
        seasonalItems.clear()
        this.cartItems.addAll(cartItems)
        // Shown only when there are regular items to move.
        shouldShowMoveButton = this.cartItems.isNotEmpty()
        this.seasonalItems.addAll(items.seasonalItems)
        // The key is the position right after the last regular item: with headers at 0, 1 and 4
        // and three items, 3 + 3 gives 6.
        if (seasonalItems.isNotEmpty() && shouldShowVendorSections) {
            headersMap[headersMap.size + this.cartItems.size
            ] = "Unavailable Items"
        }
        notifyDataSetChanged()
    }

    /**
     * Headers are keyed by position as they are laid out: with sorted sellers A, A, B, the A
     * header goes at 1, items at 2 and 3, the B header at 4 and the item at 5. Items with no ship
     * seller sort first, because sortedBy puts null keys first, and they fall under a header
     * naming the banner.
     */
    private fun buildVendorHeaderMapAndSortItems(items: List<CartItem>, bannerName: String): List<CartItem> {
        headersMap.clear()
        headersMap[0] = MODALITY_HEADER

        // group by vendor and keep items in consistent order
        val sorted = items.sortedBy { cartItem ->
            cartItem.fulfillmentDetails.firstOrNull { it.isOfModality(ModalityType.SHIP) }?.sellerInfo?.name
        }
        // Holds the last seller or banner name a header was written for; it starts empty, so the
        // first item always gets a header.
        var prevVendorId = ""
        // Position 0 belongs to the modality header, so sections start at 1.
        var headerIndex = 1
        sorted.forEach { cartItem ->
            val vendorId = cartItem.fulfillmentDetails
                .firstOrNull { it.isOfModality(ModalityType.SHIP) }
                ?.sellerInfo
                ?.name

            // Check for a change of vendor; items without a ship seller are shipped by the banner.
            // This will render the vendor header when the next vendor is reached
            if ((vendorId == null && bannerName != prevVendorId) ||
                (vendorId != null && vendorId != prevVendorId)
            ) {
                // A non-null seller marks the cart as having third-party items, which later adds
                // the details row.
                val headerText = if (vendorId != null) {
                    prevVendorId = vendorId
                    // detect if we have third party items in the cart
                    hasThirdPartyVendorItems = true
                    taltelinContext.applicationContext.getString(R.string.ship_vendor_header_shipped_by, vendorId)
                } else {
                    prevVendorId = bannerName
                    taltelinContext.applicationContext.getString(R.string.ship_vendor_header_shipped_by, bannerName)
                }

                // Takes the current slot, then moves past it so the item lands right below its
                // header.
                headersMap[headerIndex] = headerText
                headerIndex++
            }

            // Moves past the slot used by this item.
            headerIndex++
        }
        // Callers in vendor mode must keep this order, because the header positions were worked
        // out from it.
        return sorted
    }

    /**
     * Item data is separated into sections of the items on the Cart screen (currently just items
     * that still exist and then seasonal/seasonless unavailable items). This method takes an adapter
     * position and returns the item data for that position along with a boolean value where TRUE
     * indicates that the item is a seasonal/seasonless item and FALSE indicates it is a regular item.
     */
    public fun getItemByPosition(position: Int): Pair<CartItem, Boolean>? {
        val itemAdapterExcludingHeadersPosition: Int = getItemPositionExcludingHeaders(position)
        val cartItem: CartItem?
        val isSeasonalItem: Boolean

        // the item is an existing item if its position (excluding headers) is below the number of existing items
        if (getItemPositionExcludingHeaders(position) < cartItems.size) {
            // getOrNull yields null for an index outside the list, so the method returns null
            // instead of throwing.
            cartItem = cartItems.getOrNull(itemAdapterExcludingHeadersPosition)
            isSeasonalItem = false
        } else {
            // Positions past the regular items index into seasonalItems, offset by the regular
            // item count.
            cartItem =
                seasonalItems.getOrNull(itemAdapterExcludingHeadersPosition - cartItems.size)
            isSeasonalItem = true
        }
        // Null when neither list has an item at that position.
        return cartItem?.let { Pair(it, isSeasonalItem) }
    }

    /**
     * Counts the headers at positions strictly before this one: with headers at 0, 1 and 4,
     * position 5 gives 5 − 3 = 2. On a header's own position the result is not an item index.
     */
    override fun getItemPositionExcludingHeaders(adapterPosition: Int): Int {
        val headerIndices = headersMap.keys.sorted()
        var headersPreceedingCurrentIndex = 0

        // Keys are sorted first so the loop can stop at the first header at or after the position.
        for (headerIndex in headerIndices) {
            if (adapterPosition > headerIndex) {
                headersPreceedingCurrentIndex++
            } else {
                break
            }
        }
        return adapterPosition - headersPreceedingCurrentIndex
    }

    /**
     * The checks run in order, so position 0 and every header position win over the last-row rule.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_HEADER
            in headersMap.keys -> VIEW_TYPE_VENDOR_HEADER
            // The last row is the third-party details row whenever third-party items exist;
            // otherwise it is whatever kind of item ends the list.
            itemCount - 1 -> when {
                hasThirdPartyVendorItems -> VIEW_TYPE_THIRD_PARTY_DETAILS
                seasonalItems.isEmpty() -> VIEW_TYPE_ITEM
                else -> VIEW_TYPE_SEASONAL_ITEM
            }
            else -> {
                // The remaining positions are classified by whether they fall past the regular
                // items.
                if (getItemByPosition(position)?.second == true) {
                    VIEW_TYPE_SEASONAL_ITEM
                } else {
                    VIEW_TYPE_ITEM
                }
            }
        }
    }

    /**
     * Stable ids: fixed rows use their layout resource id, items use their hashCode and vendor
     * headers use their text's hashCode.
     */
    override fun getItemId(position: Int): Long {
        return when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> R.layout.cart_item_modality_view_holder_header
            VIEW_TYPE_THIRD_PARTY_DETAILS -> R.layout.ship_third_party_details_view_holder
            VIEW_TYPE_ITEM -> {
                val itemAdapterExcludingHeadersPosition = getItemPositionExcludingHeaders(position)
                // The lookup throws IndexOutOfBounds if the position does not map to a regular
                // item.
                cartItems[itemAdapterExcludingHeadersPosition].hashCode()
            }
            VIEW_TYPE_SEASONAL_ITEM -> {
                val itemAdapterExcludingHeadersHeadersPosition = getItemPositionExcludingHeaders(position)
                seasonalItems[itemAdapterExcludingHeadersHeadersPosition - cartItems.size].hashCode()
            }
            // Headers added after setItems still resolve here, because getItemViewType and this
            // lookup both read headersMap.
            VIEW_TYPE_VENDOR_HEADER -> headersMap[position]?.hashCode() ?: 0
            else -> {
                // The message calls getItemViewType again to report the type it rejected.
                throw IllegalArgumentException(
                    "Unable to create a view holder for unknown item type: ${getItemViewType(position)}"
                )
            }
        }.toLong()
    }

    /**
     * Each branch maps the position back to its list the same way getItemByPosition does, then
     * casts the holder to the class onCreateViewHolder made for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> {
                // The header shows the sum of quantities over regular items, not the number of
                // rows: items with quantities 2 and 3 show 5.
                val totalQuantity = cartItems.fold(0, { quantity, item ->
                    quantity + item.cartQuantity
                })
                val modalityViewHolder = holder as CartItemModalityViewHolderHeader
                modalityViewHolder.bind(cartTabType, totalQuantity, shouldShowMoveButton)
            }
            // Expanded state is looked up by UPC, so it follows the product rather than the row
            // position.
            VIEW_TYPE_ITEM -> {
                val itemAdapterExcludingHeadersPosition = getItemPositionExcludingHeaders(position)
                val item = cartItems[itemAdapterExcludingHeadersPosition]
                val cartItemViewHolder = holder as CartItemViewHolder
                cartItemViewHolder.bind(
                    cartItem = item,
                    isExpanded = productCardCouponExpandHelper.isExpanded(item.upc),
                    modalityType = item.itemFulfillmentToModalityType()
                )
            }
            VIEW_TYPE_SEASONAL_ITEM -> {
                val itemAdapterExcludingHeadersPosition = getItemPositionExcludingHeaders(position)
                val seasonalProduct =
                    seasonalItems[itemAdapterExcludingHeadersPosition - cartItems.size]
                val seasonalCartItemViewHolder = holder as SeasonalCartItemViewHolder
                seasonalCartItemViewHolder.bind(seasonalProduct)
            }
            VIEW_TYPE_VENDOR_HEADER -> {
                val title = headersMap[position] ?: ""
                val vendorViewHolder = holder as CartSectionHeaderViewHolder
                vendorViewHolder.bind(title)
            }
            VIEW_TYPE_THIRD_PARTY_DETAILS -> {
                // nothing to bind
            }
        }
    }

    /**
     * The header's move button is wired once, here, rather than on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.cart_item_modality_view_holder_header, parent, false)
                val moveButton: Button = view.findViewById(R.id.move_button)
                // Sends the host the adapter's own cartItems list.
                moveButton.setOnClickListener { onMoveItemsSelected() }

                CartItemModalityViewHolderHeader(view)
            }
            VIEW_TYPE_VENDOR_HEADER -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.cart_section_header_row, parent, false)
                CartSectionHeaderViewHolder(view)
            }
            VIEW_TYPE_THIRD_PARTY_DETAILS -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ship_third_party_details_view_holder, parent, false)
                ShipThirdPartyDetailsViewHolder(view)
            }
            VIEW_TYPE_ITEM -> {
                val builder = CartItemViewHolder.Builder(taltelinContext, parent)
                    .withItemPressListener(this)
                    .withItemActionListener(this)
                    .withSubcomLimitListener(this)
                    .withMostRelevantCouponActionListener(this)
                    .withFulfillmentAvailabilityMessage(false)
                    .withFulfillmentUnAvailabilityMessage(false)
                CartItemViewHolder(builder)
            }
            VIEW_TYPE_SEASONAL_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.seasonal_cart_leave_behind_item_view, parent, false)
                SeasonalCartItemViewHolder(view, this)
            }
            else -> {
                // Any type not matched above falls back to the seasonal row layout.
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.seasonal_cart_leave_behind_item_view, parent, false)
                SeasonalCartItemViewHolder(view, this)
            }
        }
    }

    /**
     * Regular items, plus every header (the modality header included), plus seasonal items, plus
     * one details row when third-party items exist.
     */
    override fun getItemCount(): Int {
        return cartItems.size + headersMap.size + seasonalItems.size + if (hasThirdPartyVendorItems) 1 else 0
    }

    private fun onMoveItemsSelected() {
        adapterHost.onMoveAllSelected(cartItems)
    }

    /**
     * Always true, so every row type gets the divider.
     */
    override fun shouldShowDecoration(viewType: Int, adapterPos: Int): Boolean {
        return true
    }

    override fun onRemoveButtonClicked(cartItem: CartItem, position: Int) {
        // Quantity is set to zero on the item before the host is asked to delete it.
        cartItem.cartQuantity = 0
        adapterHost.deleteSeasonalItem(cartItem, position)
    }

    /**
     * The host gets the index into cartItems as adapterPos, not the adapter position.
     */
    override fun onItemPressed(position: Int) {
        val itemAdapterExcludingHeadersPosition = getItemPositionExcludingHeaders(position)
        adapterHost.showItemDetails(
            cartItem = cartItems[itemAdapterExcludingHeadersPosition],
            adapterPos = itemAdapterExcludingHeadersPosition
        )
    }

    /**
     * Only regular items are handled; a position with no regular item does nothing and the host is
     * not called.
     */
    override fun onItemAction(cartQty: Int, position: Int, itemAction: ItemAction?) {
        val itemAdapterExcludingHeadersPosition = getItemPositionExcludingHeaders(position)
        cartItems.getOrNull(itemAdapterExcludingHeadersPosition)?.let { item ->
            item.cartQuantity = cartQty
            // A nonzero quantity only updates the item and does not redraw.
            if (cartQty == 0) {
                cartItems.remove(item)
                if (vendorSectionsShown) {
                    // Reset so the rebuild can set it again, which drops the details row once no
                    // third-party item is left.
                    hasThirdPartyVendorItems = false
                    // The sorted result is not needed: removing one item keeps the list in seller
                    // order, and only headersMap is rebuilt.
                    buildVendorHeaderMapAndSortItems(cartItems, vendorBannerName)
                    if (seasonalItems.isNotEmpty()) {
                        // Re-adds the unavailable header after the rebuild, which cleared it,
                        // using the same position rule as setItems.
                        headersMap[headersMap.size + cartItems.size] = "Unavailable Items"
                    }
                }
                notifyDataSetChanged()
            }
            // The host gets the original adapter position, not the header-free index.
            adapterHost.onItemActionClicked(item, position)
        }
    }

    /**
     * Forwards the header-free index, which points into cartItems.
     */
    override fun onCouponAnalyticsAction(position: Int, action: ProductCouponAnalyticAction) {
        val itemAdapterExcludingHeadersPosition = getItemPositionExcludingHeaders(position)
        val item = cartItems[itemAdapterExcludingHeadersPosition]
        adapterHost.onCouponAnalyticsAction(item, itemAdapterExcludingHeadersPosition, action)
    }

    override fun onCouponExpandCollapse(position: Int) {
        val itemAdapterExcludingHeadersPosition = getItemPositionExcludingHeaders(position)
        productCardCouponExpandHelper.handleExpandCollapse(cartItems[itemAdapterExcludingHeadersPosition].upc)
        // Redraws the row so bind reads the toggled state from the helper.
        notifyItemChanged(position)
    }

    /**
     * Reaching the maximum quantity triggers nothing here.
     */
    override fun onMaxQuantityReached() {
        // no-op
    }

    /**
     * The item is read from cartItems and throws if the position does not map to a regular item.
     */
    override fun onSubComLimitPressed(position: Int) {
        val itemAdapterExcludingHeadersPosition = getItemPositionExcludingHeaders(position)
        val item = cartItems[itemAdapterExcludingHeadersPosition]
        adapterHost.sendSubcomLimitAnalytic(item)
    }

    /**
     * Shows a fixed layout with nothing to bind.
     */
    public class ShipThirdPartyDetailsViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The view type values are only compared with each other; MODALITY_HEADER is stored as the
     * text of the header at position 0.
     */
    public companion object {
        public const val VIEW_TYPE_HEADER = 1
        public const val VIEW_TYPE_ITEM = 2
        public const val VIEW_TYPE_VENDOR_HEADER = 3
        public const val VIEW_TYPE_THIRD_PARTY_DETAILS = 4
        public const val VIEW_TYPE_SEASONAL_ITEM = 5
        public const val MODALITY_HEADER = "ModalityHeader"
    }
}
