/*
 * Shows in-store search results as rows with a product image, aisle description, title, an
 * optional coupon view and the regular in-store price. setSearchList replaces the whole list and
 * redraws it, and onBindViewHolder fills each recycled row. The shared position field is
 * overwritten on every bind and on every coupon callback, and getAdapterPosition, analytics and
 * expand/collapse all read it. Coupon expanded state is kept by UPC in
 * ProductCardCouponExpandHelper, so a rebound row gets back its previous expanded or collapsed
 * look.
 */
package com.taltelin.mobile.instore.v3.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.loadSpinner
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponView
import com.taltelin.mobile.components.recyclerview.ProductCardPriceView
import com.taltelin.mobile.components.recyclerview.ProductCouponActionListener
import com.taltelin.mobile.digitalcoupons.utils.CouponAnalytics
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.instore.v3.models.InStoreV3Product
import com.taltelin.mobile.modality.ModalityType

class InStoreSearchListAdapter :
    RecyclerView.Adapter<InStoreSearchListAdapter.SearchViewHolder>(), ProductCouponActionListener {

    companion object {
        const val PAGE_NAME = "InStore_Search_List"
    }

    private var searchItems: MutableList<InStoreV3Product> = mutableListOf()
    /**
     * Holds expanded state per UPC rather than per view, since recycled views cannot keep it.
     */
    private var productCardCouponExpandHelper: ProductCardCouponExpandHelper =
        ProductCardCouponExpandHelper()
    /**
     * Starts at NO_POSITION (-1), so expand/collapse does nothing until a row has been bound.
     */
    private var position = RecyclerView.NO_POSITION

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * shown; notifyDataSetChanged then rebinds every visible row.
     */
    fun setSearchList(items: List<InStoreV3Product>) {
        this.searchItems.clear()
        this.searchItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val root: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.in_store_seach_list_item, parent, false)
        return SearchViewHolder(root)
    }

    override fun getItemCount(): Int {
        return searchItems.size
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        // Indexing searchItems with NO_POSITION (-1) would throw, so such a bind is skipped.
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        // Records the position of the most recent bind or coupon action; getAdapterPosition() and
        // the coupon callbacks read this value.
        this.position = position
        val item: EnrichedProduct = searchItems[position]
        // May be null; it is the key used to look up and toggle this row's expanded state.
        val upc: String? = item.upc
        holder.itemLocationImage.loadSpinner(item.primaryImageUrl, R.drawable.ic_no_image)
        holder.itemLocation.text = item.primaryAisleDescription
        holder.itemDescription.text = item.displayTitle
        // GONE rather than INVISIBLE, so rows without a coupon take no space for it.
        holder.itemCoupon.visibility =
            if (item.isMostRelevantCouponAvailable) View.VISIBLE else View.GONE
        if (item.isMostRelevantCouponAvailable) {
            // Each callback reads holder.adapterPosition at click time rather than the bind-time
            // index. That index goes stale once rows move, and this call may itself return
            // NO_POSITION.
            holder.itemCoupon.setData(item, object : ProductCouponActionListener {
                override fun onCouponAnalyticsAction(action: ProductCouponAnalyticAction) {
                    this@InStoreSearchListAdapter.position = holder.adapterPosition
                    this@InStoreSearchListAdapter.onCouponAnalyticsAction(action)
                }

                override fun onCouponExpandCollapse() {
                    this@InStoreSearchListAdapter.position = holder.adapterPosition
                    this@InStoreSearchListAdapter.onCouponExpandCollapse()
                }
            }, productCardCouponExpandHelper.isExpanded(upc))
        }
        holder.itemPrice
            .showPriceText(item.getRegularDisplayPrice(ModalityType.IN_STORE), false)
    }

    class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLocationImage: ImageView = itemView.findViewById(R.id.search_item_image)
        val itemLocation: TextView = itemView.findViewById(R.id.search_item_location)
        val itemPrice: ProductCardPriceView =
            itemView.findViewById(R.id.search_item_price_view)
        val itemDescription: TextView = itemView.findViewById(R.id.search_item_description)
        val itemCoupon: ProductCardCouponView = itemView.findViewById(R.id.search_item_coupon)
    }

    /**
     * Returns whichever position was written last. After rows 0 to 5 are bound it returns 5 until
     * a coupon callback sets the tapped row.
     */
    public fun getAdapterPosition(): Int = position

    // ProductCouponActionListener methods
    override fun onCouponAnalyticsAction(action: ProductCouponAnalyticAction) {
        // Reports the stored position, so it is correct only when the coupon callback in
        // onBindViewHolder has just set it.
        CouponAnalytics.buildCouponAnalyticWithoutSearch(getAdapterPosition(), "In Store Mode", PAGE_NAME)
    }

    override fun onCouponExpandCollapse() {
        // A detached holder reports NO_POSITION, and indexing with it would throw.
        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
            productCardCouponExpandHelper
                .handleExpandCollapse(searchItems[getAdapterPosition()].upc)
        }
    }
}
